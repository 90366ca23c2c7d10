/*
 * Shows a screen whose Reboot and Shutdown buttons call NorbetoJNI, and whose back button gets an
 * OnClickBackFinishListener.
 */
package com.example.kcproapp.activity.hard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

public class HhpReboot_ShutdownActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("#########Reboot_Shutdown3333");
		setContentView(R.layout.hhp_reboot_shutdown);
		initTitle(R.string.Reboot_Shutdown);
		iniwWidget();
	}

	/**
	 * Each button acts on its first tap, with no confirmation step in between.
	 */
	private void iniwWidget() {
		Button Reboot = (Button) findViewById(R.id.Reboot_btn);
		Button Shutdown = (Button) findViewById(R.id.Shutdown_btn);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		Reboot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The NorbetoJNI instance is fetched again on every click rather than kept in a
				// field.
				NorbetoJNI jni = NorbetoJNI.getInstance(HhpReboot_ShutdownActivity.this);
				jni.SetSystemReboot();
			}
		});

		Shutdown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as Reboot, but calls SetSystemShutdown.
				NorbetoJNI jni = NorbetoJNI.getInstance(HhpReboot_ShutdownActivity.this);
				jni.SetSystemShutdown();
			}
		});

	}
}
