/*
 * Acts as the menu reached after login. Two buttons open the hardware and property screens, and a
 * third times a download that runs on a worker thread. That thread passes handler to
 * HttpClientManager, whose messages reach handleMessage on the main thread; handleMessage closes
 * the spinner and shows either a timing dialog or a failure toast. Back returns to LoginActivity
 * and finishes this screen. toConnectWifi turns Wi-Fi on, waits, then asks WifiAdmin to join a
 * fixed network.
 */
package com.example.kcproapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.example.kcproapp.activity.hard.HardHomePageActivity;
import com.example.kcproapp.activity.property.PropertyHomePageActivity;
import com.example.kcproapp.download.AppCommonTools;
import com.example.kcproapp.download.ClockUtil;
import com.example.kcproapp.download.HttpClientManager;
import com.example.kcproapp.download.WifiAdmin;
import com.example.kcproapp.view.BaseActivity;
import com.example.kcproapp.view.BaseDialog;

@SuppressLint("HandlerLeak")
public class HomePageActivity extends BaseActivity {
	public String message = null;

	WifiManager wifiManager;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage can show
	 * dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				// The spinner closes for any message, before its code is checked.
				AppCommonTools.cancelSpinnerProDialog(HomePageActivity.this);

				// 238 marks a finished download and 255 a failed one; other codes only close the
				// spinner. A screen already closed shows no dialog.
				if (msg.what == HttpClientManager.DOWNLOAD_SUCCESS && !isFinishing()) {

					// Dividing by 1000.0 keeps the fraction: 2350 becomes 2.35, not 2.
					message = "下载文件耗时：" + ClockUtil.calcUseTime() / 1000.0 + "秒";

					justDialog(message);
				}
				if (msg.what == HttpClientManager.DOWNLOAD_FAILURE) {

					Toast.makeText(HomePageActivity.this, "下载失败，请重新下载！", Toast.LENGTH_SHORT)
							.show();

				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_home_page);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		initListener();
		Intent intent = new Intent();
		// Sent on every onCreate with no data or target package, so any receiver registered for
		// this action gets it.
		intent.setAction("com.yto.action.USE_CAMERA");
		sendBroadcast(intent);

	}

	/* 打开WIFI，等待5秒后连接 */
	public void toConnectWifi() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}

				try {
					// If the sleep is interrupted, the trace is printed and the join attempt still
					// runs on this worker thread.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				wifi_conect();

			}
		}).start();

	}

	private void initListener() {

		// An exception here, such as a missing view, is printed, and the listeners after it are
		// not set.
		try {
			findViewById(R.id.hard_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(HomePageActivity.this,
									HardHomePageActivity.class);
							startActivity(intent);
						}
					});
			findViewById(R.id.property_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomePageActivity.this,
									PropertyHomePageActivity.class);
							startActivity(intent);
						}
					});
			findViewById(R.id.kaicomjni_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							/* 记录下载开始时间 */
							ClockUtil.startTimer();

							// The timer and spinner start on the UI thread before the worker
							// starts, so the measured time includes thread start-up.
							AppCommonTools.showSpinnerProDialog(
									HomePageActivity.this, "正在下载......");

							new Thread(new Runnable() {

								@Override
								public void run() {
									HttpClientManager httpClientManager = new HttpClientManager(
											"http://hao.360.cn/", handler);

									httpClientManager.doConnect();
								}
							}).start();

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press acts, so a held back key does not stack LoginActivity
		// screens. super.onKeyDown is never called, so no key gets default handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)// 重写返回键
		{

			Intent intent = new Intent();
			intent.setClass(HomePageActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();

			return false;
		}
		return false;
	}

	/*
	 * 连接WIFI *
	 */
	public boolean wifi_conect() {
		Log.i("NetWorkUtil", "connect");
		WifiAdmin wifiAdmin = new WifiAdmin(this);
		// 开始扫描网络
		wifiAdmin.startScan();

		// A null scan list returns false. Otherwise the SSID and key are wrapped in double quotes,
		// the form WifiConfiguration expects for text values.
		if (wifiAdmin.getWifiList() == null) {
			return false;
		} else {

			WifiConfiguration wifiConfiguration = new WifiConfiguration();
			wifiConfiguration.SSID = "\"KL-AP450C\"";
			wifiConfiguration.preSharedKey = "\"WIFI_PASSWORD\"";
			return wifiAdmin.connect(wifiConfiguration);

		}
	}

	protected void justDialog(String message) {
		final BaseDialog dialog = new BaseDialog(HomePageActivity.this);
		dialog.setTitles(getResources().getText(R.string.wlan_download_test)
				.toString());
		dialog.setMessage(message);
		dialog.setConfirm(getResources().getText(R.string.confirm).toString());
		dialog.show();
		// Hidden after show(), leaving the confirm button as the only choice.
		dialog.getvCanncel().setVisibility(View.GONE);
		dialog.setOnBackClickListener(new BaseDialog.OnBackClickListener() {

			@Override
			public void onBackClickListener(boolean isBack) {
				dialog.dismiss();
			}
		});
	}

}
