/*
 * Each button press calls NorbetoJNI.getInstance with this activity as context, so nothing is
 * cached between presses. The back button closes the screen through OnClickBackFinishListener.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * Screen with two buttons: one starts an OTA update through NorbetoJNI, the other shows the library
 * version.
 */
public class PhpUpdate_libActivity extends BaseActivity {
	Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_item7_data);
		initTitle(R.string.update_lib);
		mContext = this;
		iniwWidget();



	}


	private void iniwWidget() {
		Button system_update_btn = (Button)findViewById(R.id.system_update);
		Button lib_version_btn = (Button)findViewById(R.id.lib_version);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(PhpUpdate_libActivity.this));


		system_update_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Starts the update from the UI thread; this screen shows no progress or result
				// for it.
				NorbetoJNI.getInstance(mContext).NorbetoOtaUpdate();
			}
		});


		lib_version_btn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
		{
			// The returned version string is shown unchanged in a short toast.
			String lib_version =  NorbetoJNI.getInstance(mContext).getlibVer()	;
			Toast_main2(lib_version);
			}
		});
	}

	private void Toast_main2(String str)
	{
		Toast.makeText(mContext, str,Toast.LENGTH_SHORT).show();
	}
	
}
