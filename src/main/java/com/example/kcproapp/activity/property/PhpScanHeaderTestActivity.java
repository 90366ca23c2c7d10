/*
 * Shows the scan-head tests as a grid and opens the one tapped. getResId builds the labels from
 * string resources and SingleTextAdapter displays them. A tap reads the label back from the cell's
 * R.id.text view, and selectModule matches it against the same strings to pick the activity and
 * its extras. PhpMutilScanActivity receives the chosen string resource id under "ScanContinue",
 * and PhpKeyScanTrigerMode receives "mode" 0, 1 or 2.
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
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码头的界面
 * 
 */
public class PhpScanHeaderTestActivity extends BaseActivity {
	/**
	 * 选择扫码的模式
	 */
	private GridView scanHeadList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.php_scan_header);

		initTitle(R.string.scan_header_setting);
		initWidget();
		initListener();
	}

	private void initListener() {
		scanHeadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Dispatch goes by the visible text rather than the position, so the list order
				// can change as long as each label equals its resource string.
				TextView text = (TextView) arg1.findViewById(R.id.text);
				selectModule(text.getText().toString());
			}
		});
	}

	private void selectModule(String text) {
		Intent intent = new Intent();
		if (text.equals(getString(R.string.single_scan))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpSingleScanActivity.class);
		} else if (text.equals(getString(R.string.continuous_scan))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpMutilScanActivity.class);
			// The resource id itself is passed as the mode and compared with constants in
			// PhpMutilScanActivity.
			intent.putExtra("ScanContinue", R.string.continuous_scan);
		} else if (text.equals(getString(R.string.continuous_scan5s))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpMutilScanActivity.class);
			intent.putExtra("ScanContinue", R.string.continuous_scan5s);
		}
		else if (text.equals(getString(R.string.scan_press))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpKeyScanTrigerMode.class);
			// Each trigger label sends its own mode value: 0 here, 1 and 2 in the next two
			// branches.
			intent.putExtra("mode",0);
		}else if (text.equals(getString(R.string.scan_longpress))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpKeyScanTrigerMode.class);
			intent.putExtra("mode",1);
		}else if (text.equals(getString(R.string.scan_presslong))) {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpKeyScanTrigerMode.class);
			intent.putExtra("mode",2);
		}
		
		
		else {
			intent.setClass(PhpScanHeaderTestActivity.this,
					PhpLookErrorCodeActivity.class);
		}

		startActivity(intent);
	}

	private void initWidget() {
		scanHeadList = (GridView) findViewById(R.id.scan_head_list);

		SingleTextAdapter adapter = new SingleTextAdapter(this, getResId());
		scanHeadList.setAdapter(adapter);
		

		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

	}

	/**
	 * The order here sets the grid order; a label added here without a branch in selectModule
	 * falls through to the error code list.
	 */
	private List<String> getResId() {
		List<String> list = new ArrayList<String>();
		list.add(getString(R.string.single_scan));
		list.add(getString(R.string.continuous_scan));
		list.add(getString(R.string.look_error_site));
		list.add(getString(R.string.continuous_scan5s));
		list.add(getString(R.string.scan_press));
		list.add(getString(R.string.scan_longpress));
		list.add(getString(R.string.scan_presslong));
		return list;
	}
}
