/*
 * Shows a LedScreenView, built in code instead of an XML layout, as the whole screen, and closes
 * on back press.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.os.Bundle;

import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;
import com.example.kcproapp.view.LedScreenView;

public class HhpLedActivity extends BaseActivity {
	
	BaseDialog dialog;
	Context mcontext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LedScreenView ledScreenView = new LedScreenView(this);
		setContentView(ledScreenView);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
