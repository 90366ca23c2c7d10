/*
 * Shows the scan head selection layout with its title and lets the back button close the screen;
 * no other behaviour is attached to the views here.
 */
package com.example.kcproapp.activity.property;

import android.os.Bundle;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class PhpSelectScanHeadActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_select_scan_head);
		initTitle(R.string.select_scan_head);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
	}
	
}
