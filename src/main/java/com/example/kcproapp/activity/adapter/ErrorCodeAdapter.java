/*
 * Adapts a list of ErrorCodeEntity to list rows that show a row number, the error code and its
 * scan time, reusing inflated rows through a tagged holder.
 */
package com.example.kcproapp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.entity.ErrorCodeEntity;

import java.util.List;

public class ErrorCodeAdapter extends BaseAdapter {
	private List<ErrorCodeEntity> errorDataList;
	private Context context;

	public ErrorCodeAdapter(Context context, List<ErrorCodeEntity> errorDataList) {
		this.context = context;
		this.errorDataList = errorDataList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view asks for no items.
		return errorDataList == null ? 0 : errorDataList.size();

	}

	@Override
	public Object getItem(int position) {

		return errorDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows are inflated once and their three TextViews cached in a Holder set as the tag;
		// recycled rows get it back from getTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.error_code_adapter, null);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.errorCode = (TextView) convertView
					.findViewById(R.id.error_code);
			holder.scanTime = (TextView) convertView
					.findViewById(R.id.scan_time);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Text is set on every call, because a recycled row still shows its previous item.
		holder.errorCode.setText(errorDataList.get(position).getErrorCode());
		holder.scanTime.setText(errorDataList.get(position).getTime());
		// Numbers are zero-based, so the first row reads "0、".
		holder.number.setText(position + "、");

		return convertView;
	}

	class Holder {
		TextView number;
		TextView errorCode;
		TextView scanTime;
	}
}
