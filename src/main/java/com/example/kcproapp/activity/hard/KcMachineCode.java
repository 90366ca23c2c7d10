/*
 * Screen for entering and saving a 15-digit machine code. On open it loads the stored code through
 * the JNI helper and prefills the edit box when the code is 15 digits. A code can arrive three
 * ways: typed in, from the scan callback relayed through the handler, or from a scan broadcast.
 * The save listener checks that the code is non-empty, all digits, 15 characters long and matches
 * a fixed pattern before storing it and closing. The back press is ignored.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.view.ScanActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norbeto.android.app.NorbetoJNI;

public class KcMachineCode extends ScanActivity {
	private EditText machineEdit;
	private Button saveBtn;
	private Context mContext;
	/**
	 * Message tag passed from onScanResults to the handler.
	 */
	private final int SCAN_RESULT = 0x43;
	private String machineCode = null;
	/**
	 * Because it is static, it keeps a true value for later openings of this screen within the
	 * same process.
	 */
	private static boolean machinecode_flag = false;
	IntentFilter mFilter = new IntentFilter();
	String result;
	private TextView countView;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == SCAN_RESULT) {
				// A scan of the wrong length is rejected with a toast and the failure sound, and
				// the edit box is left unchanged.
				if(msg.obj.toString().length()!=15){
            		Toast.makeText(mContext, "扫描长度不为15位，请重新输入", Toast.LENGTH_LONG).show();
            		SoundManager.getInstance(mContext).playFailureSound();
    			}else{
    				machineEdit.setText(msg.obj.toString());// 给编辑框赋值
    				Editable etext = machineEdit.getText();
    				Selection.setSelection(etext, etext.length());// 设置光标位置
    				System.out.println("#####:::"+msg.obj.toString());
    				SoundManager.getInstance(mContext).playSuccessSound();
    			}
			}
		}
	};
	View.OnClickListener kclistener=new View.OnClickListener() {
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View arg0) {
			// Shadows the field of the same name, so only the text now in the edit box is checked
			// and saved.
			String machineCode = machineEdit.getText().toString();
	        
			if (machineCode.equals("")) {
                Toast.makeText(mContext, "内容不得为空", Toast.LENGTH_LONG).show();
                SoundManager.getInstance(mContext).playFailureSound();
            }else if(!isNumeric(machineCode) || machineCode.length()!= 15){
            	Toast.makeText(mContext, "机器唯一码为15位纯数字", Toast.LENGTH_LONG).show();
            	SoundManager.getInstance(mContext).playFailureSound();
            }else{
        		if (machineCode.length() != 15) {
					Toast.makeText(mContext, "机器唯一码为15位纯数字", Toast.LENGTH_LONG).show();
					SoundManager.getInstance(mContext).playFailureSound();
				} else {
					// Accepts a first digit of 1 to 3, any second digit, then 01 to 12, then 11
					// more digits, for 15 in all. For example, 210512345678901 splits as 2, 1, 05
					// and 12345678901 and passes, while 241312345678901 fails at 13.
					String str = "^[1-3]\\d((0[1-9])|10|11|12)(\\d{11})$";//规则匹配
					Pattern p = Pattern.compile(str);
					Matcher m = p.matcher(machineCode);
					if (m.matches()) {
						// The code is stored through the JNI helper before the success toast and
						// before the screen closes.
						NorbetoJNI.getInstance(mContext)
								.SetMachineCode(machineCode);
						Toast.makeText(mContext, "设置成功", Toast.LENGTH_LONG)
								.show();
						SoundManager.getInstance(mContext).playSuccessSound();
						KcMachineCode.this.finish();
					} else {
						Toast.makeText(mContext, "请扫描符合规则的唯一吗", Toast.LENGTH_LONG)
								.show();
						SoundManager.getInstance(mContext).playFailureSound();
					}
				}
        	}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hhp_machinecode);
		mContext = this;
		// A stored code is prefilled only if, once trimmed, it is 15 digits; otherwise the box
		// stays empty and the count shows 0.
		machineCode = NorbetoJNI.getInstance(this).GetMachineCode();

		if (!TextUtils.isEmpty(machineCode)) {
			if (isNumeric(machineCode.trim())) {
				if (machineCode.trim().length() == 15) {
					machinecode_flag = true;
				}
			}
		}
		initWidget();


		// 动态注册扫描广播
		mFilter = new IntentFilter();

		mFilter.addAction("com.android.receive_scan_action");

		// The receiver is registered here and unregistered in onDestroy, so these two calls must
		// stay paired.
		registerReceiver(mBroadcast, mFilter);
	}
	
	

	private void initWidget() {
		machineEdit = (EditText) findViewById(R.id.machine_code2);
		saveBtn = (Button) findViewById(R.id.save_btn);
		countView = (TextView) findViewById(R.id.count);

		if (machinecode_flag) {
			machineEdit.setText(machineCode);
			machineEdit.setSelection(machineCode.length());
			countView.setText("15");
		} else {
			countView.setText("0");
		}

		saveBtn.setOnClickListener(kclistener);
	}

	
	// 判断是否数字
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public void onScanResults(String data) {
		// Null scans are dropped before they reach the handler.
		if (data != null) {
			Message msg = handler.obtainMessage();
			msg.what = SCAN_RESULT;
			msg.obj = data;
			handler.sendMessage(msg);
			super.onScanResults(data);
		}
	}

	@Override
	public void onBackPressed() {
		// The back press does nothing, so this screen stays open until it is closed some other
		// way.
		return;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The side and mode keys start a scan, and the delete key stops it; every key still
			// reaches the default handling below.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_L1:
			case KeyEvent.KEYCODE_BUTTON_R1:
			case KeyEvent.KEYCODE_BUTTON_MODE:
				startScan();
				break;
			case KeyEvent.KEYCODE_DEL:
				stopScan();
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcast);
		super.onDestroy();
	}

	BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// The broadcast path fills the edit box without moving the cursor or playing a success
			// sound, unlike the scan callback. A missing extra counts as a wrong length.
			if (intent.getAction().equals("com.android.receive_scan_action")) {
				result = intent.getStringExtra("data");
				if(result == null || result.length()!=15){
					Toast.makeText(mContext, "扫描长度不为15位，请重新输入", Toast.LENGTH_LONG).show();
            		SoundManager.getInstance(mContext).playFailureSound();
            	}else{
            		machineEdit.setText(result);
            	}
				
			}
		}
	};

	private void regReceiver() {
		String[] tmp = { "com.best.android.receivescanaction",
				"com.android.receive_scan_action",
				"com.norbeto.action.GET_SCANDATA",
				"com.norbeto.cenon.receivescanaction",
				"com.android.receive_pda_brand" };

		// Only the second action in the list is used to build the filter below.
		final String getstr = tmp[1];

		BroadcastReceiver mBrReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(getstr)) {
					// The extra is read and dropped, so this receiver never touches the edit box.
					intent.getStringExtra("data");
				}
			}

		};
		IntentFilter filter = new IntentFilter(getstr);
		this.registerReceiver(mBrReceiver, filter);
	}
}
