package com.example.kcproapp.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kcproapp.activity.R;

import java.util.List;

/**
 * 只显示一行文字的菜单适配器
 */
public class SingleTextAdapter extends BaseAdapter {
	private Context context;
	private List<String> textList;

	public SingleTextAdapter(Context context, List<String> textList) {
		this.context = context;
		this.textList = textList;
	}

	@Override
	public int getCount() {
		return textList.size();
	}

	@Override
	public Object getItem(int position) {
		return textList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order, not the text.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so layout params on the layout's root are not applied;
			// recycled views are reused as they are.
			convertView = LayoutInflater.from(context).inflate(R.layout.single_text_adapter, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(textList.get(position));
		return convertView;
	}
}
