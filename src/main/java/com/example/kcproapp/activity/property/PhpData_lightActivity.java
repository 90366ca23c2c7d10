package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * 数据指示灯：开关WIFI指示灯和GPRS指示灯。按钮显示下一步操作，提示显示新状态。
 */
public class PhpData_lightActivity extends BaseActivity {

	Context mContext;
	private Button wifi_light_btn;
	private Button gprs_light_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item10_data);
		initTitle(R.string.data_light);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		wifi_light_btn = (Button) findViewById(R.id.wifi_light);
		gprs_light_btn = (Button) findViewById(R.id.gprs_light);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		// Run once at start so each label matches the LED state before any press.
		showLabels();

		wifi_light_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
				// 1 means lit; any other status counts as off and the press turns it on.
				if (jni.GetStatusWifiLed() == 1) {
					jni.TurnOffWifiLed();
				} else {
					jni.TurnOnWifiLed();
				}
				// Status is read again after switching, so the toast shows the state the LED
				// reached, not the one requested.
				Toast_main1(jni.GetStatusWifiLed() == 1 ? R.string.wifiledtrue : R.string.wifiledfalse);
				showLabels();
			}
		});

		gprs_light_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
				if (jni.GetStatusGsmLed() == 1) {
					jni.TurnOffGsmLed();
				} else {
					jni.TurnOnGsmLed();
				}
				Toast_main1(jni.GetStatusGsmLed() == 1 ? R.string.gsmledtrue : R.string.gsmledfalse);
				showLabels();
			}
		});
	}

	/** 按钮文字为按下后将做的操作 */
	private void showLabels() {
		NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
		wifi_light_btn.setText(jni.GetStatusWifiLed() == 1 ? R.string.close_wifi_light : R.string.open_wifi_light);
		gprs_light_btn.setText(jni.GetStatusGsmLed() == 1 ? R.string.close_gprs_light : R.string.open_gprs_light);
	}

	/**
	 * inter is a string resource id.
	 */
	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
