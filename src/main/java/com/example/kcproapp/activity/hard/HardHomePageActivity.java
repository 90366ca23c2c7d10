/*
 * Shows the hardware tests as a grid of titles and opens the matching test screen when one is
 * tapped. initWidget fills the grid from getResId, whose strings come from the same resources that
 * selectModule compares against, so a title added to one list needs a branch in the other. A tap
 * reads the label text of the clicked cell. selectModule picks the target activity by that text,
 * choosing a per-device variant from Build.MODEL for some tests, and then starts it.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.view.BaseActivity;
import com.norbeto.nfc.tagdetect.NFCTagWriteReadTest;

import java.util.ArrayList;
import java.util.List;

public class HardHomePageActivity extends BaseActivity {
	private GridView hardHomeView;
	/**
	 * Set to this activity in onCreate and used as the context for the UHF toast.
	 */
	Context mcontext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_hard_home);
		initTitle(R.string.hard_test);
		mcontext = this;
		// initWidget must run first because it assigns hardHomeView, which initListener attaches
		// its click listener to.
		initWidget();
		initListener();
	}

	// 监听器
	private void initListener() {
		hardHomeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The choice is made from the shown label, not from the position arg2, so the
				// order in getResId can change without touching selectModule.
				TextView txt = (TextView) arg1.findViewById(R.id.text);
				selectModule(txt.getText().toString());
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 判断选择的模块
	@SuppressLint("ShowToast")
	private void selectModule(String strTitle) {
		// Every title in getResId has a branch below, and a title matching none would reach
		// startActivity with this intent still empty.
		Intent intent = new Intent();
		if (strTitle.equals(getString(R.string.Screen_Test))) {
			intent.setClass(this, HhpScreen_TestActivity.class);// 屏测试模块
		} else if (strTitle.equals(getString(R.string.synchro_time))) {
			intent.setClass(this, HhpSynchroTimeActivity.class);// 同步时间
		} else if (strTitle.equals(getString(R.string.soft_version))) {
			intent.setClass(this, HhpSoftVersionActivity.class);// 软件版本

		} else if (strTitle.equals(getString(R.string.machine_code))) {
			intent = new Intent(this, KcMachineCode.class);
		} else if (strTitle.equals(getString(R.string.front_press))) {
			// Build.MODEL is compared for exact equality, so any model other than these four exact
			// strings falls through to the generic press-key test.
			if (Build.MODEL.equals("K7")) {
				intent.setClass(this, HhpK7PressKeyTestActivity.class);
				System.out.println("############K7");
			} else if (Build.MODEL.equals("K2")) {
				intent.setClass(this, HhpK2PressKeyTestActivity.class);
				System.out.println("############K2");
			} else if (Build.MODEL.equals("570")) {

				System.out.println("############570");

				intent.setClass(this, Hhp570PressKeyTestActivity.class);
			} else if (Build.MODEL.equals("H8")) {
				System.out.println("############H8");
				intent.setClass(this, HhpH8PressKeyTestActivity.class);
			}else
				intent.setClass(this, HhpPressKeyTestActivity.class);// 前面板按键
		} else if (strTitle.equals(getString(R.string.indicate_light))) {
			// Models 521, 520S and K7 share one indicator-light screen, and every model not named
			// in this chain uses the generic one.
			if (Build.MODEL.equals("521") || Build.MODEL.equals("520S")||Build.MODEL.equals("K7")) {
				intent.setClass(this,HhpK7IndLightTestActivity.class);
			}else if(Build.MODEL.equals("H8")){
				intent.setClass(this,HhpH8IndLightTestActivity.class);
			}else if(Build.MODEL.equals("K2")){
				intent.setClass(this,HhpK2IndLightTestActivity.class);
			}
			else
				intent.setClass(this, HhpIndLightTestActivity.class);// 指示灯测试
		} else if (strTitle.equals(getString(R.string.shock_sound))) {
			intent.setClass(this, HhpShockSoundActivity.class);// 震动喇叭模块
		} else if (strTitle.equals(getString(R.string.Scan_data_Test))) {
			intent.setClass(this, HhpScan_dataActivity.class);// 扫描测试
		} else if (strTitle.equals(getString(R.string.sim_detection))) {
			intent.setClass(this, HhpSimTestActivity.class);// SIM测试
		} else if (strTitle.equals(getString(R.string.Module_Test))) {
			intent.setClass(this, HhpModule_testActivity.class);// 模块测试
		} else if (strTitle.equals(getString(R.string.CameraPhoto_Light))) {
			intent.setClass(this, HhpCameraPhoto_LightActivity.class);// 摄像头照相补光灯测试
		} else if (strTitle.equals(getString(R.string.NFC_card))) {
			if(Build.MODEL.equals("K7") || Build.MODEL.equals("520") || Build.MODEL.equals("K2") || Build.MODEL.equals("H8")){
				intent.setClass(this, NFCTagWriteReadTest.class);
			}else
				intent.setClass(this, NFCTagWriteReadTest.class);// NFC卡测试
		} else if (strTitle.equals(getString(R.string.touch_screen_adjust))) {
			// 触摸屏校准
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Targets an activity of another package by its explicit package and class name,
			// started in a new task.
			ComponentName cp = new ComponentName("com.mediatek.app.touchpanel","com.mediatek.app.touchpanel.Calibrator");
			intent.setComponent(cp);
		} else if (strTitle.equals(getString(R.string.Voice_Mike))) {
			intent.setClass(this, HhpVoice_MikeActivity.class);// 麦克风测试
		} else if (strTitle.equals(getString(R.string.gps_source))) {
			intent.setClass(this, HhpGpsTestActivity.class);// GPS模块测试
		} else if (strTitle.equals(getString(R.string.Usb_Charge_Connection))) {
			intent.setClass(this, HhpUsbCharge_ConnectionActivity.class);// USB充电测试
		} else if (strTitle.equals(getString(R.string.wdtinfo))) {
			System.out.println("#########IMEI -MAC -rom");
			intent.setClass(this, HhpWdtinfoActivity.class);
		} else if (strTitle.equals(getString(R.string.Reboot_Shutdown))) {
			System.out.println("#########Reboot_Shutdown1111");
			intent.setClass(this, HhpReboot_ShutdownActivity.class);// 重启/关机
		} else if (strTitle.equals(getString(R.string.uhf_test))) {
			// UHF is offered only on model 520; other models get a toast and the method returns
			// before startActivity.
			if (!Build.MODEL.equals("520")) {
				Toast.makeText(mcontext, "抱歉，不支持该机型！", Toast.LENGTH_SHORT).show();
				return;
			} else
				intent.setClass(this, HhpUhfTestActivity.class);// UHF测试
		}
		startActivity(intent);
	}

	// 初始化网格列表
	private void initWidget() {
		hardHomeView = (GridView) findViewById(R.id.hard_home_list);
		// The adapter receives the finished title strings, one cell per entry.
		SingleTextAdapter hardHomeAdapter = new SingleTextAdapter(this,getResId());
		hardHomeView.setAdapter(hardHomeAdapter);
	}

	/**
	 * Despite its name, this returns the resolved title strings in the order the grid shows them,
	 * and selectModule compares against these same strings.
	 */
	private List<String> getResId() {
		List<String> listId = new ArrayList<String>();
		int[] NUM_ID = { R.string.Screen_Test, R.string.synchro_time,
				R.string.soft_version, R.string.machine_code,
				R.string.front_press, R.string.indicate_light,
				R.string.shock_sound, R.string.Scan_data_Test,
				R.string.Module_Test, R.string.gps_source,
				R.string.wdtinfo, R.string.sim_detection,
				R.string.Voice_Mike,R.string.CameraPhoto_Light,
				R.string.Usb_Charge_Connection, R.string.Reboot_Shutdown,
				R.string.NFC_card,
				R.string.uhf_test};
		for (int i = 0; i < NUM_ID.length; i++) {
			listId.add(getString(NUM_ID[i]));
		}
		return listId;
	}
}
