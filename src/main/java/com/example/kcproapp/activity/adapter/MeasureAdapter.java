/*
 * Adapts a list of NetWorkEntity to rows that show a zero-based row number, the entity's request
 * code and its measure time. Each row is inflated once, and its TextViews are kept in a tagged
 * Holder.
 */
package com.example.kcproapp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.entity.NetWorkEntity;

import java.util.List;

public class MeasureAdapter extends BaseAdapter {
	private List<NetWorkEntity> entityList;
	private Context context;

	public MeasureAdapter(Context context, List<NetWorkEntity> entityList) {
		this.context = context;
		this.entityList = entityList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return entityList == null ? 0 : entityList.size();

	}

	@Override
	public Object getItem(int position) {

		return entityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.php_measure_adapter, null);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.backCode = (TextView) convertView
					.findViewById(R.id.back_code);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);

		} else {
			// A recycled row brings its Holder back through getTag, so findViewById runs only when
			// a row is first inflated.
			holder = (Holder) convertView.getTag();
		}

		holder.number.setText(position + "、");
		// Appending "" makes the value a String, so setText treats it as text rather than choosing
		// the resource-id overload that an int argument would pick.
		holder.backCode.setText(entityList.get(position).getRequestCode() + "");
		holder.time.setText(entityList.get(position).getMeasureTime());
		return convertView;
	}

	class Holder {
		TextView number;
		TextView backCode;
		TextView time;
	}
}
