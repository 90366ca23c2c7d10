/*
 * Lets the user enter the scanner's laser-on time and saves it through
 * NorbetoJNI.SetScannerTimerOut. A save tap rejects empty text, then text that Helper.isNumeric
 * refuses, then values outside 1 to 25. A value that passes is saved, a success toast is shown,
 * and the screen closes. onDestroy removes any pending SET_HOST message, and the handler's
 * SET_HOST case does nothing.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**激光开关电时间设置**/
public class HhpSetScanTrigerTimeActivity extends BaseActivity{
	private static final int SET_HOST = 0x54;
	private Context mContext;
	private EditText laserOnTimeEdit;
	private Button saveButton;
	private int laontime;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_HOST:
				
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_set_scan_trigger_time);
		initTitle(R.string.laser_on_time);
		mContext = this;
		initWidget();
		initListener();
	}
	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		saveButton = (Button)findViewById(R.id.save_button);
		laserOnTimeEdit = (EditText)findViewById(R.id.laser_on_time_edit);
		Helper.setCursorEnd(laserOnTimeEdit);
	}
	private void initListener() {
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("", "##########=="+laserOnTimeEdit.getText().toString());
					// Only empty text takes this branch, because a String never equals null.
					if (laserOnTimeEdit.getText().toString().equals("")
							|| laserOnTimeEdit.getText().toString()
									.equals(null)) {
						Toast.makeText(mContext, "设置为空", Toast.LENGTH_LONG).show();
					} else {
						if (! Helper.isNumeric(laserOnTimeEdit.getText().toString())) {
							Helper.showToast(HhpSetScanTrigerTimeActivity.this, R.string.edit_is_empty);
							return;
						}
						// A digit string too long for an int is out of range as well.
						try {
							laontime=Integer.valueOf(laserOnTimeEdit.getText().toString());
						} catch (NumberFormatException e) {
							// MAX_VALUE then fails the range check below, so "99999999999" shows
							// the range toast instead of crashing.
							laontime=Integer.MAX_VALUE;
						}
						// Valid values are 1 to 25: 0 and 26 are both rejected, while 25 is saved.
						if (laontime<=0||laontime>=26) {
							Helper.showToast(HhpSetScanTrigerTimeActivity.this, R.string.setfanwei);
							return;
						}
						// Only a value that passed every check reaches the scanner. The screen
						// closes after the success toast is queued, and the toast still shows.
						NorbetoJNI.getInstance(mContext).SetScannerTimerOut(laontime);
						Helper.showToast(HhpSetScanTrigerTimeActivity.this, R.string.save_success);					
						HhpSetScanTrigerTimeActivity.this.finish();

					}
			}
		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(SET_HOST);
	}
}
