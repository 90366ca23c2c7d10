/*
 * Shows a TouchPadView across the whole screen, with the status bar, title and navigation bar
 * hidden.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.kcproapp.view.TouchPadView;

@SuppressLint("DrawAllocation")
public class HhpScreenAdjust extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window flags are set before super.onCreate, and requestWindowFeature runs before
		// setContentView, which it must.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(new TouchPadView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
