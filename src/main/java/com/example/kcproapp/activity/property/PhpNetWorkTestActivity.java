/*
 * Offers the network test choices: initWidget finds the back and test buttons, and initListener
 * then attaches click handlers to them. The download button opens PhpDownLoadTestActivity.
 */
package com.example.kcproapp.activity.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * 网络测试的解面
 * 
 */
public class PhpNetWorkTestActivity extends BaseActivity {
	/**
	 * 下载测试
	 */
	private Button downBtn;

	/**
	 * 上传测试
	 */
	private Button uploadBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_net_work_test);
		initTitle(R.string.gprs_property_test);
		initWidget();
		// Must follow initWidget, which assigns the buttons this method uses.
		initListener();
	}

	private void initListener() {
		downBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PhpNetWorkTestActivity.this,
						PhpDownLoadTestActivity.class);
				startActivity(intent);
			}
		});

		uploadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void initWidget() {
		// The back button finishes this screen through OnClickBackFinishListener.
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		downBtn = (Button) findViewById(R.id.down_btn);
		uploadBtn = (Button) findViewById(R.id.upload_btn);
	}
}
