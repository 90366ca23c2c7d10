/*
 * Gates the app behind a numeric code. onCreate starts KcproappService, wires the login button
 * and, if a given package is installed, opens the system uninstall prompt for it. A blank entry or
 * wrong code gives a toast, a failure sound and a 500 ms vibration. The matching code opens
 * HomePageActivity and finishes this screen. Back asks for confirmation before finishing.
 */
package com.example.kcproapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.service.KcproappService;
import com.example.kcproapp.view.BaseActivity;

public class LoginActivity extends BaseActivity {
	private Context mContext;
	String pass;

	private final static int VIBRATOR_TIME = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_login_page);
		initTitle(R.string.Login_test);
		// Starting a service that is already running does not create a second one; it only
		// delivers another start request.
		startService(new Intent(this, KcproappService.class));

		mContext = this;
		initListener();
		dealapp();
	}

	/**
	 * 判断此应用是否已经安装，已安装则卸载
	 */
	private void dealapp() {

		// 意图开始卸载程序
		if (checkApkExist("com.norbeto.exfactorytests.activity")) {
			System.out.println("############已经安装");
			Uri packageURI = Uri
					.parse("package:com.norbeto.exfactorytests.activity");
			// ACTION_DELETE only opens the system uninstall screen, and the user still has to
			// confirm there.
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			startActivity(uninstallIntent);

		} else {
			System.out.println("############没有安装");
		}

	}

	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean checkApkExist(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept, so those
			// count as installed. Null or empty names return false before any lookup.
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void initListener() {

		final EditText passWordText = (EditText) findViewById(R.id.passid);
		passWordText.setText("");
		Button LgButton = (Button) findViewById(R.id.Login_btn);
		LgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pass = passWordText.getText().toString();
				// Checked in order: empty first, then the exact code. Any other text clears the
				// field and takes focus back, while an empty entry is left as it is.
				if (pass.equals("")) {
					Toast.makeText(mContext, R.string.identify_code,
							Toast.LENGTH_LONG).show();
					SoundManager.getInstance(mContext).playFailureSound();
					getshock();
				} else if (pass.equals("169852")) {
					Toast.makeText(mContext, R.string.identify_success,
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(mContext, HomePageActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so the home page's own back handling is
					// what reopens it.
					finish();
				} else {
					Toast.makeText(mContext, R.string.identify_failure,
							Toast.LENGTH_LONG).show();

					SoundManager.getInstance(mContext).playFailureSound();
					getshock();
					passWordText.setText("");
					passWordText.requestFocus();
				}

			}

		});
	}

	// ===震动效果
	protected void getshock() {

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATOR_TIME);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event shows the dialog. Returning false without calling super means
		// back never closes the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			dialog();
		}
		return false;
	}

	// 退出提示框

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要退出程序吗？");
		builder.setTitle("退出提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LoginActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

}
