/*
 * Wires six buttons on the scan-keys screen to NorbetoJNI scanner switches and one broadcast, and
 * reports each change in the tv1 text view. onCreate sets mContext before iniwWidget runs, because
 * every click handler passes mContext to NorbetoJNI.getInstance or sendBroadcast. Each button
 * keeps its own flag, which starts at the "turn on" value and flips after every click, so a
 * button's clicks alternate on, off, on.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * Screen with one toggle button per scan output option of the NorbetoJNI scanner; each toggle only
 * remembers its own last click, not the device state.
 */
public class PhpScan_keysActivity extends BaseActivity {

	/**
	 * Starts true, so the first press of scan_model calls TurnOnDownScannerMessage; both branches
	 * invert it afterwards.
	 */
	private boolean flag = true;

	/**
	 * These int flags flip between 1 and -1 by negation; 1 means the next click turns the option
	 * on, and -1 means it turns it off.
	 */
	private int scan_message_flag = 1;
	private int scan_message_enter_flag = 1;
	private int First_character_flag = 1;
	private int delete_first_flag = 1;
	private int add_tab_flag = 1;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item1_data);
		initTitle(R.string.scan_keys);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		final Button scan_message_btn = (Button) findViewById(R.id.scan_message);
		// removing the first character is toggled through a broadcast
		final Button scan_delete_first = (Button) findViewById(R.id.scan_delete_first);
		final Button scan_add_tab = (Button) findViewById(R.id.scan_add_tab);
		final Button scan_message_enter_btn = (Button) findViewById(R.id.scan_message_enter);
		final Button TurnOnOffFirst_character = (Button) findViewById(R.id.TurnOnOffFirst_character);
		final Button scan_model = (Button) findViewById(R.id.scan_model);
		final TextView message = (TextView)findViewById(R.id.tv1);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		scan_message_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the flag at 1, the first click turns messages on and sets -1; the next
				// click reaches case -1 and turns them off. Only 1 and -1 can occur, so one of the
				// two cases always runs.
				switch (scan_message_flag) {
				case -1:
					NorbetoJNI.getInstance(mContext).TurnOffScanMessage();
					message.setText("扫描消息已关闭");
					break;
				case 1:
					NorbetoJNI.getInstance(mContext).TurnOnScanMessage();
					message.setText("扫描消息已打开");
					break;
				}
				scan_message_flag = -scan_message_flag;
			}
		});

		TurnOnOffFirst_character.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning the first character on also calls TurnOnScanMessage first, while the off
				// branch leaves scan messages as they are; neither branch changes
				// scan_message_flag.
				if (First_character_flag == 1) {
					NorbetoJNI.getInstance(mContext).TurnOnScanMessage();
					NorbetoJNI.getInstance(mContext).TurnOnOffFirst_character(true);
					message.setText("扫描消息+第一字符已打开");
				} else {
					NorbetoJNI.getInstance(mContext).TurnOnOffFirst_character(false);
					message.setText("扫描消息+第一字符已关闭");
				}
				First_character_flag = -First_character_flag;
			}
		});

		scan_message_enter_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (scan_message_enter_flag == 1) {
							NorbetoJNI.getInstance(mContext)
									.TurnOnScanMessageAddEnter();
							message.setText("扫描消息+回车已打开");
						} else {
							NorbetoJNI.getInstance(mContext)
									.TurnOffScanMessageAddEnter();
							message.setText("扫描消息+回车已关闭");
						}
						scan_message_enter_flag = -scan_message_enter_flag;
					}
				});

		scan_delete_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches send the same action with a boolean extra under the same key; only
				// the extra's value changes, true on the first click and false on the next.
				if (delete_first_flag == 1) {
					Intent delete_first_intent = new Intent(
							"com.norbeto.enable.scannerMessage.removefirst");
					delete_first_intent.putExtra(
							"com.norbeto.enable.scannerMessage.removefirst",
							true);
					mContext.sendBroadcast(delete_first_intent);
					message.setText("扫描去除首字母已打开");
				} else {
					Intent delete_first_intent = new Intent(
							"com.norbeto.enable.scannerMessage.removefirst");
					delete_first_intent.putExtra(
							"com.norbeto.enable.scannerMessage.removefirst",
							false);
					mContext.sendBroadcast(delete_first_intent);
					message.setText("扫描去除首字母已关闭");
				}
				delete_first_flag = -delete_first_flag;
			}
		});

		scan_add_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (add_tab_flag == 1) {
					NorbetoJNI.getInstance(mContext).TurnOnScanMessageAddTab();
					message.setText("扫描完成+TAB已打开");
				} else {
					NorbetoJNI.getInstance(mContext).TurnOffScanMessageAddTab();
					message.setText("扫描完成+TAB已关闭");
				}
				add_tab_flag = -add_tab_flag;
			}
		});

		scan_model.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is inverted inside each branch, so presses alternate between
				// TurnOnDownScannerMessage and TurnOffDownScannerMessage, each with its own status
				// text.
				if (flag) {
					NorbetoJNI.getInstance(mContext).TurnOnDownScannerMessage();
					message.setText("按键模式10s");
					flag = !flag;
				} else {
					NorbetoJNI.getInstance(mContext).TurnOffDownScannerMessage();
					message.setText("按键模式-松开光灭");
					flag = !flag;
				}
			}
		});
	}

	/**
	 * Shows a short toast for a string resource id.
	 */
	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
