/*
 * Tests the RFID reader through NorbetoJNI. On create the activity registers itself as the reader
 * callback and turns the reader on. Each press of the centre, L1, R1 or mode key asks for a tag,
 * and onDestroy turns the reader off. Results arrive in onScanResults, which posts message 17 to
 * the handler after 20 ms. The handler then shows the card number with a pass dialog, or an empty
 * number with a fail dialog.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

import norbeto.android.app.NorbetoJNI;

public class HhpRfidWhileRead extends BaseActivity implements NorbetoJNI.ScanCallBack {

	TextView tagid;
	NorbetoJNI jni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_rfidwhileread);
		tagid=(TextView) findViewById(R.id.tag_id);
		jni=NorbetoJNI.getInstance(HhpRfidWhileRead.this);
		jni.setmRfidCB(this);
		jni.SetRfidOn();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_MODE:
			jni.FindRfidTag();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		jni.SetRfidOff();
	}
	
	
	@Override
	public void onScanResults(String str) {}

	@Override
	public void onScanResults(String str, int optype) {
		System.out.println("optype="+optype+"str:"+str);
		// obtainMessage targets handler, so the text and dialog updates run on the thread that
		// created the handler.
		Message m = handler.obtainMessage();
		// Only optype 128 carries the tag id. Any other type posts null, which the handler treats
		// as a failed read.
		if(128==optype){
			m.what = 17;
			m.obj = str;
			handler.sendMessageDelayed(m, 20);
		}else{
			m.what = 17;
			m.obj= null;
			handler.sendMessageDelayed(m, 20);
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(17==msg.what){
				// An empty string counts the same as null: both show the fail dialog.
				if(msg.obj!=null&&!(msg.obj.toString().equals(""))){
					tagid.setText("卡号："+msg.obj.toString());
					justDialog(R.string.rfid_testok);
				}else{
					tagid.setText("卡号：空");
					justDialog(R.string.rfid_testfial);
				}
			}else if(msg.what==34){
				jni.FindRfidTag();
			}
		}
	};
	
	
	private void justDialog(int message) {
		final BaseDialog dialog = new BaseDialog(this);
		dialog.setTitles(getResources().getText(message).toString());
		dialog.show();
		// With cancel hidden, the only way out of the dialog is confirm, which dismisses it.
		dialog.getvCanncel().setVisibility(View.GONE);
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean isOk) {

				if (isOk) {

					dialog.dismiss();

				}

			}

		});
	}
}
