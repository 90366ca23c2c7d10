/*
 * Lets the user turn the device's key-down tone on or off: each button calls the matching
 * NorbetoJNI method and shows a toast, and the back button finishes the screen.
 */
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

public class PhpKey_soundActivity extends BaseActivity {

	private int keysound_flag = 1;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item13_data);
		initTitle(R.string.key_sound);
		mContext = this;
		iniwWidget();

	}

	private void iniwWidget() {
		Button keysound_open_btn = (Button) findViewById(R.id.keysound_open);
		Button keysound_close_btn = (Button) findViewById(R.id.keysound_close);

		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		// 按键开
		keysound_open_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No state is kept here; the toast only confirms that the request was made, not
				// that the device setting was read back, and each tap repeats the native call.
				NorbetoJNI.getInstance(mContext).enableKeydownTone();
				Toast.makeText(mContext, "按键音打开", Toast.LENGTH_SHORT).show();
			}
		});
		// 按键关
		keysound_close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NorbetoJNI.getInstance(mContext).disableKeydownTone();
				Toast.makeText(mContext, "按键音关闭", Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}

}
