/*
 * Shows a ScreenTestView as the whole content and closes the activity when the view reports that
 * the test is complete.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.os.Bundle;

import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;
import com.example.kcproapp.view.ScreenTestView;

/** 屏幕显示测试 */
public class HhpScreenTestActivity extends BaseActivity {

	BaseDialog dialog;
    
	Context mcontext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		ScreenTestView screenTestView = new ScreenTestView(HhpScreenTestActivity.this);
		setContentView(screenTestView);
		// finish runs only from onCompletion, so the view alone decides when the test ends; there
		// is no other exit in this class.
		screenTestView.setOnScreenEndListener(new ScreenTestView.OnScreenEndListener() {
			
			@Override
			public void onCompletion() {
				HhpScreenTestActivity.this.finish();
			}
		});
		
	}

}
