/*
 * Opens the system still-image camera and closes itself when that camera activity returns,
 * whatever the result code. PATH is computed once, when the class loads, from the external storage
 * directory.
 */
package com.example.kcproapp.activity.hard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

public class HhpSystemCamera extends BaseActivity {

	private static final int PHOTH_RESULT = 0xca;
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/app_image/"; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_systemcamera);
		initTitle(R.string.photo_test);
		
		Intent i = new Intent("android.media.action.STILL_IMAGE_CAMERA");
		// The request code lets onActivityResult recognise the return from the camera.
		startActivityForResult(i, PHOTH_RESULT);
	}
	   @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        // The result code and data are ignored, so both a taken photo and a cancel close this
	        // screen.
	        if (requestCode == PHOTH_RESULT){     
	            finish();  
	        }  
	    }  

	
	
}
