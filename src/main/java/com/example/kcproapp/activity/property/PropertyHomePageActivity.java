package com.example.kcproapp.activity.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 性能测试菜单
 */
public class PropertyHomePageActivity extends BaseActivity {
	private GridView propertyHomeView;
	/**
	 * 网格顺序，每一项在 selectModule 中都有对应的界面
	 */
	private int[] lists = { R.string.scan_header_setting, R.string.gprs_module_testing,
			R.string.vib_shock_test, R.string.blue_module_testing, R.string.scan_and_send,
			R.string.custom_function, R.string.custom_otherfun, R.string.ceshi_haodian,
			R.string.ceshi_stohaodian };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_property_home);
		initTitle(R.string.property_test);
		initWidget();
		initListener();
	}

	private void initListener() {
		propertyHomeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The module is chosen by the shown text, not by position, so grid order may
				// change as long as each label stays distinct and matched below.
				TextView txt = (TextView) view.findViewById(R.id.text);
				selectModule(txt.getText().toString());
			}
		});
	}

	// 判断选择的模块
	private void selectModule(String name) {
		Intent intent = new Intent();
		// Compared with the same string resources that filled the grid, so matching holds in any
		// locale.
		if (name.equals(getString(R.string.scan_header_setting))) {
			intent.setClass(this, PhpScanHeaderTestActivity.class);// 扫描头测试
		} else if (name.equals(getString(R.string.gprs_module_testing))) {
			intent.setClass(this, PhpGprsModuleActivity.class);// GPRS模块测试
		} else if (name.equals(getString(R.string.vib_shock_test))) {
			intent.setClass(this, PhpShockTestActivity.class);// 震动测试
		} else if (name.equals(getString(R.string.blue_module_testing))) {
			intent.setClass(this, PhpBlueModuleActivity.class);// 蓝牙模块测试
		} else if (name.equals(getString(R.string.scan_and_send))) {
			intent.setClass(this, PhpScanSendActivity.class);// 扫描并发送
		} else if (name.equals(getString(R.string.custom_function))) {
			intent.setClass(this, PhpSystem_Function.class);// 定制功能
		} else if (name.equals(getString(R.string.custom_otherfun))) {
			intent.setClass(this, PhoCuntomOtherFun.class);// 其他功能
		} else if (name.equals(getString(R.string.ceshi_haodian))) {
			intent.setClass(this, PhpHaoDianScanTest.class);
		} else if (name.equals(getString(R.string.ceshi_stohaodian))) {
			intent.setClass(this, PhpStoHaoDianTest.class);
		}
		// Every entry in lists needs a branch above; an unmatched name leaves the intent without a
		// target class.
		startActivity(intent);
	}

	// 初始化网格列表
	private void initWidget() {
		propertyHomeView = (GridView) findViewById(R.id.property_home_list);
		List<String> list = new ArrayList<String>();
		// The order of lists is the grid order.
		for (int i = 0; i < lists.length; i++) {
			list.add(getString(lists[i]));
		}
		propertyHomeView.setAdapter(new SingleTextAdapter(this, list));
	}
}
