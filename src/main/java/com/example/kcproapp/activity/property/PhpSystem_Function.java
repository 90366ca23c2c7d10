/*
 * Shows a grid of system function names and opens the settings screen that matches the tapped one.
 * initWidget turns the string resources into labels for SingleTextAdapter. The click listener
 * reads the tapped label back and passes it to selectModule, which compares it with the same
 * resources to choose an activity class.
 */
package com.example.kcproapp.activity.property;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhpSystem_Function extends BaseActivity {
	private GridView customList;
	/**
	 * The order here sets the grid order. selectModule matches by label text, so reordering needs
	 * no other change, but a new entry needs its own branch in selectModule.
	 */
	private int[] lists = { R.string.apk_install, R.string.usb_testing,
			R.string.keys_awaken, R.string.scan_keys, R.string.war_photo,
			R.string.data_light, R.string.staus_down,R.string.update_lib,R.string.screen_clock_touch,R.string.brower_nputswitch,
			R.string.key_sound,R.string.isable_home};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_property_home);
		initTitle(R.string.custom_function);

		initWidget();
		initListener();
	}

	private void initListener() {
		customList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Uses the label text from the item's text view, not the position, to decide where
				// to go.
				TextView textView = (TextView) view.findViewById(R.id.text);
				selectModule(textView.getText().toString());
			}
		});
	}

	/**
	 * 选择跳转到不同的模块
	 * 
	 * @param name
	 */
	private void selectModule(String name) {
		Intent intent = new Intent();
	    if (name.equals(getString(R.string.screen_clock_touch))) {
				intent.setClass(PhpSystem_Function.this, PhpScreen_lockActivity.class);
		}else if (name.equals(getString(R.string.usb_testing))) {
			intent.setClass(PhpSystem_Function.this, PhpUsb_testingActivity.class);
	    }
	    else if (name.equals(getString(R.string.apk_install))) {
			intent.setClass(PhpSystem_Function.this, PhpApk_installActivity.class);
		}else if (name.equals(getString(R.string.keys_awaken))) {
			intent.setClass(PhpSystem_Function.this, PhpKeys_awakenActivity.class);
	    }
	    else if (name.equals(getString(R.string.scan_keys))) {
			intent.setClass(PhpSystem_Function.this, PhpScan_keysActivity.class);
		}else if (name.equals(getString(R.string.war_photo))) {
			intent.setClass(PhpSystem_Function.this, PhpWar_photoActivity.class);
	    }
	    else if (name.equals(getString(R.string.data_light))) {
			intent.setClass(PhpSystem_Function.this, PhpData_lightActivity.class);
		}else if (name.equals(getString(R.string.staus_down))) {
			intent.setClass(PhpSystem_Function.this, PhpStaus_downActivity.class);
	    }
	    else if (name.equals(getString(R.string.update_lib))) {
			intent.setClass(PhpSystem_Function.this, PhpUpdate_libActivity.class);
		}else if (name.equals(getString(R.string.brower_nputswitch))) {
			intent.setClass(PhpSystem_Function.this, PhpBrower_nputswitchActivity.class);
	    }else if (name.equals(getString(R.string.key_sound))) {
			intent.setClass(PhpSystem_Function.this, PhpKey_soundActivity.class);
	    }else if (name.equals(getString(R.string.isable_home))) {
	    	// Only devices whose Build.MODEL is exactly "K7" open this screen; other devices get a
	    	// toast, and the method returns before startActivity.
	    	if (Build.MODEL.equals("K7")) {
	    		intent.setClass(PhpSystem_Function.this, Phpisable_homeActivity.class);
			}else{
				Toast.makeText(PhpSystem_Function.this,"抱歉，K7机型专用！",Toast.LENGTH_SHORT).show();
				return;
			}
	    }
		startActivity(intent);
	}

	private void initWidget() {
		customList = (GridView) findViewById(R.id.property_home_list);
		SingleTextAdapter list = new SingleTextAdapter(this, getResId());
		customList.setAdapter(list);
	}

	/**
	 * Resolves each resource ID with getString so the adapter holds the same text that
	 * selectModule compares against.
	 */
	private List<String> getResId() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < lists.length; i++) {
			list.add(getString(lists[i]));
		}

		return list;
	}

}
