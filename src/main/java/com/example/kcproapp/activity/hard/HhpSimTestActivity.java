/*
 * Reports whether a usable SIM card and an external TF/SD card are present, each shown once as one
 * of two result strings. SIM status comes from SimCardManager. The card counts as present only if
 * a model-dependent mount directory exists and lists at least one entry.
 */
package com.example.kcproapp.activity.hard;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SimCardManager;
import com.example.kcproapp.view.BaseActivity;

import java.io.File;

public class HhpSimTestActivity extends BaseActivity {
	private static final String TAG = null;
	private TextView simResult;
	private TextView sdResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_sim_test);
		initTitle(R.string.sim_detection);
		initWidget();
	}

	private void initWidget() {
		simResult = (TextView) findViewById(R.id.sim_result);
		sdResult = (TextView) findViewById(R.id.SD_result);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpSimTestActivity.this));
		// Checked once during setup; the text is not refreshed if the card changes while the
		// screen is open.
		boolean flag = SimCardManager.getInstance(HhpSimTestActivity.this).isCanUseSim();
		if (flag) {
			simResult.setText(R.string.sim_exists);
		} else {
			simResult.setText(R.string.sim_not_exists);
		}
		if (hasSdcard())
			sdResult.setText(R.string.sd_yes);
		else
			sdResult.setText(R.string.sd_no);
	}

	/**
	 * True only when primary external storage reports MEDIA_MOUNTED; any exception gives false.
	 */
	public boolean IsCanUseSdCard() {
		try {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 测试是否安装了TF卡，按机型选择挂载路径
	 */
	public boolean hasSdcard() {
		boolean is_sdTest;
		String model = Build.MODEL;
		// Build.MODEL "550" is checked at /storage/sdcard1, and every other model at /mnt/sdcard2.
		if (model.equals("550")) {
			File file = new File("/storage/sdcard1");
			is_sdTest = is_sdTest(file);
		} else {
			File file = new File("/mnt/sdcard2");
			is_sdTest = is_sdTest(file);
		}
		return is_sdTest;
	}

	private boolean is_sdTest(File file) {
		boolean is_sdTest = false;
		if (file.exists()) {
			try {
				// A mounted but empty card reads as absent. list() returns null on an I/O error,
				// and the resulting exception is caught below and also gives false.
				if (file.list().length > 0) {
					Log.d(TAG, "SD卡存在");
					is_sdTest = true;
				} else {
					Log.d(TAG, "SD卡不存在");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "SD卡不存在");
			}
		} else {
			Log.d(TAG, "SD卡不存在");
		}
		return is_sdTest;
	}

}
