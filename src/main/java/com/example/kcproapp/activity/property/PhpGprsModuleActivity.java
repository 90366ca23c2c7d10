/*
 * Shows a grid of GPRS test entries and opens the matching screen when one is tapped. getResId
 * supplies six labels to a SingleTextAdapter. The click listener reads the tapped cell's text and
 * hands it to selectModule, which compares it against the same string resources.
 */
package com.example.kcproapp.activity.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.activity.hard.HhpGprsTestActivity;
import com.example.kcproapp.activity.hard.HhpSimTestActivity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhpGprsModuleActivity extends BaseActivity {

	private GridView gprsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_scan_header);
		this.initTitle(R.string.gprs_module_testing);
		this.initWidget();
		this.initListener();
	}

	private void initListener() {
		gprsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Relies on each grid cell holding a TextView with id text.
				TextView text = (TextView) view.findViewById(R.id.text);
				String value = text.getText().toString();
				selectModule(value);
			}
		});
	}

	private void initWidget() {
		gprsView = (GridView) this.findViewById(R.id.scan_head_list);
		this.findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		SingleTextAdapter adapter = new SingleTextAdapter(this, this.getResId());
		gprsView.setAdapter(adapter);
	}

	/**
	 * Matching is by displayed text in the order checked, so the first equal label wins. Any label
	 * with no branch, such as the low-voltage entry, falls through to PhpLowPressNetWorkActivity.
	 */
	private void selectModule(String itemText) {
		Intent intent = new Intent();
		if (itemText.equals(this.getString(R.string.gprs_sim_test))) {
			intent.setClass(this, HhpSimTestActivity.class);
		}else if(itemText.equals(this.getString(R.string.gprs_module_test))){
			intent.setClass(this, HhpGprsTestActivity.class);
		}else if(itemText.equals(this.getString(R.string.gprs_connection))){
			intent.setClass(this, PhpGprsConnectionActivity.class);
		}  else if (itemText.equals(this
				.getString(R.string.gprs_property_test))) {
			intent.setClass(this, PhpDownLoadTestActivity.class);
		} else if(itemText.equals(this.getString(R.string.usetime))){
			intent.setClass(this, PhpScanSendMinActivity.class);
		} else {
			intent.setClass(this, PhpLowPressNetWorkActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Returns the six labels in the order given to the adapter. A label added here without a
	 * branch in selectModule opens the low-voltage screen.
	 */
	private List<String> getResId() {
		List<String> resId = new ArrayList<String>();
		resId.add(this.getString(R.string.gprs_sim_test));
		resId.add(this.getString(R.string.gprs_module_test));
		resId.add(this.getString(R.string.gprs_connection));
		resId.add(this.getString(R.string.gprs_property_test));
		resId.add(this.getString(R.string.low_voltage_test));
		resId.add(this.getString(R.string.usetime));
		return resId;
	}

}
