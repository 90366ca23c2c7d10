package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * 屏幕测试菜单：LED、背光、颜色、校准
 */
public class HhpScreen_TestActivity extends BaseActivity {

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_screentest);
		super.initTitle(R.string.Screen_Test);
		// Kept so the inner listener can build intents with this activity as the context.
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		Button Screen_LED = (Button) findViewById(R.id.Screen_LED_btn);
		Button Screen_BackLight = (Button) findViewById(R.id.Screen_BackLight_btn);
		Button Screen_Color = (Button) findViewById(R.id.Screen_Color_btn);
		Button Screen_Adjust = (Button) findViewById(R.id.Screen_Adjust_btn);
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));

		// Each button opens its own screen; the color button goes to HhpScreenTestActivity, a
		// different class from this one.
		Screen_LED.setOnClickListener(new OnClickStartListener(HhpLedActivity.class));
		Screen_BackLight.setOnClickListener(new OnClickStartListener(HhpBackLightActivity.class));
		Screen_Color.setOnClickListener(new OnClickStartListener(HhpScreenTestActivity.class));
		Screen_Adjust.setOnClickListener(new OnClickStartListener(HhpScreenAdjust.class));
	}

	/**
	 * 打开对应的测试界面
	 */
	private class OnClickStartListener implements View.OnClickListener {
		private Class<?> cls;

		OnClickStartListener(Class<?> cls) {
			this.cls = cls;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, cls);
			startActivity(intent);
		}
	}

}
