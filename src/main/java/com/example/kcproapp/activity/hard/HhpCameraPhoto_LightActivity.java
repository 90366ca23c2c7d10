/*
 * Menu screen whose two buttons each open another screen through an explicit intent built from
 * mContext. The light button starts HhpCameraLightActivity and the photo button starts
 * HhpSystemCamera. The back view finishes this screen.
 */
package com.example.kcproapp.activity.hard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class HhpCameraPhoto_LightActivity extends BaseActivity  //拍照模块和手电筒首选项
{

	Context mContext;  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_cameraphoto_light);
		initTitle(R.string.CameraPhoto_Light);
		// Set before iniwWidget so the click listeners, which build their intents from mContext,
		// never see it null.
		mContext = this;
		iniwWidget();  
	}

	/**
	 * Looks up views in the layout set in onCreate, so it must run after setContentView.
	 */
	private void iniwWidget() 
	{
		Button Light = (Button)findViewById(R.id.Camera_Light_btn);
		Button Photo = (Button)findViewById(R.id.Camera_Photo_btn);
		View backView = this.findViewById(R.id.back_btn );
		backView.setOnClickListener(new OnClickBackFinishListener(HhpCameraPhoto_LightActivity.this));
		
		Light.setOnClickListener(new Button.OnClickListener()   //点击进入到菜单中
		{
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HhpCameraLightActivity.class);
				startActivity(intent);
			}});
		
		Photo.setOnClickListener(new Button.OnClickListener()   //点击进入到菜单中
		{
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, HhpSystemCamera.class);
				startActivity(intent);
			}});
		
	}

}
