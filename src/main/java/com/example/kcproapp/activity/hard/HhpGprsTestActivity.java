package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SimCardManager;
import com.example.kcproapp.view.BaseActivity;

/**
 * GPRS模块测试：开关移动数据，显示移动网络信号强度
 */
public class HhpGprsTestActivity extends BaseActivity {

	private TextView signalStrength;
	private TelephonyManager telephonyManager;
	private boolean simUsable;

	/**
	 * Registered only while resumed and only with a usable SIM; shows the raw GSM value followed
	 * by asu.
	 */
	private PhoneStateListener signalListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength strength) {
			signalStrength.setText(getString(R.string.signal_strength) + strength.getGsmSignalStrength() + " asu");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_gprs_test);
		initTitle(R.string.gprs_module);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		signalStrength = (TextView) findViewById(R.id.signal_strength);
		Button gprsOnOff = (Button) findViewById(R.id.gprs_onoff);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

		// Without a usable SIM there is no mobile signal to show.
		simUsable = SimCardManager.getInstance(this).isCanUseSim();
		signalStrength.setText(simUsable ? R.string.gprs_connection_prompt : R.string.sim_card_invaild);

		gprsOnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips whatever state the system reports now, so each press switches mobile data
				// to the opposite state.
				telephonyManager.setDataEnabled(!telephonyManager.isDataEnabled());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// simUsable is read once in onCreate, so a SIM inserted later is not picked up until the
		// activity is recreated.
		if (simUsable) {
			telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared even when listening never started; LISTEN_NONE stops all events for this
		// listener.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
	}
}
