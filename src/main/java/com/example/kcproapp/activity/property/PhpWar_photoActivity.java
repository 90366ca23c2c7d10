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

/**
 * 解压与图标：解压文件，显示或隐藏应用图标。图标按钮显示下一步操作，提示显示新状态。
 */
public class PhpWar_photoActivity extends BaseActivity {

	Context mContext;
	private Button show_hide_icon_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item11_data);
		initTitle(R.string.war_photo);
		mContext = this;
		iniwWidget();
	}

	private void iniwWidget() {
		Button decompression_btn = (Button) findViewById(R.id.decompression);
		show_hide_icon_btn = (Button) findViewById(R.id.show_hide_icon);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		// Label set before the first press so it matches the current icon state.
		showLabel();

		decompression_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a turn-on call; this button has no status and its label never changes.
				NorbetoJNI.getInstance(mContext).TurnOnDecompression();
				Toast_main1(R.string.turnoff_jiaya);
			}
		});

		show_hide_icon_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NorbetoJNI jni = NorbetoJNI.getInstance(mContext);
				// Status 1 means icons shown; any other value counts as hidden.
				if (jni.GetStatusAppIcon() == 1) {
					jni.TurnOffAppIcon();
				} else {
					jni.TurnOnAppIcon();
				}
				// Read again after switching so the toast reflects the resulting state.
				Toast_main1(jni.GetStatusAppIcon() == 1 ? R.string.showicon : R.string.hideicon);
				showLabel();
			}
		});
	}

	/** 按钮文字为按下后将做的操作 */
	private void showLabel() {
		show_hide_icon_btn.setText(NorbetoJNI.getInstance(mContext).GetStatusAppIcon() == 1
				? R.string.hide_icon : R.string.show_icon);
	}

	private void Toast_main1(int inter) {
		Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
	}
}
