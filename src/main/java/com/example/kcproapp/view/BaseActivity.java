package com.example.kcproapp.view;

import android.app.Activity;
import android.widget.TextView;

import com.example.kcproapp.activity.R;

/**
 * 所有界面的基类：标题栏由 kc_activity_head 提供
 */
public class BaseActivity extends Activity {

	/**
	 * 设置标题栏文字，须在 setContentView 之后调用
	 */
	protected void initTitle(int resId) {
		((TextView) findViewById(R.id.title)).setText(resId);
	}
}
