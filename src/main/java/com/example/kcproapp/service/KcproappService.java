/*
 * Tracks the battery in the background: onCreate registers mBatInfoReceiver for battery-changed
 * broadcasts and onDestroy unregisters it. On each broadcast the receiver stores level, voltage
 * and temperature and turns the status and health codes into text. It deletes /sdcard/battery.txt
 * when readSDCard reports under 100 MB free, and appends a line through writefile. Separate
 * helpers check whether a package is installed, drive the native install manager in Stopinstall,
 * and search for focus from the mParent field.
 */
package com.example.kcproapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norbeto.android.app.NorbetoJNI;

public class KcproappService extends Service {
	public static final int FOCUS_DOWN = 0x00000082;
	private String BatteryStatus;
	private String BatteryTemp;
	private int BatteryN;
	private int BatteryV;
	private double BatteryT;
	private int adv;
	private ViewParent mParent;
	ViewParent ancestor = mParent;
	View view;
	Context mContext;
	File file1;

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Log.v("ad", "#####*********************KcService boot**");
		registerReceiver(mBatInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	// 实现一个BroadcastReceiver子类,当电池电量，电池温度等状态改变时回调此类,并获得当前状态
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// Missing extras read as 0; the temperature is kept as a double but comes from an
				// int extra.
				BatteryN = intent.getIntExtra("level", 0);
				BatteryV = intent.getIntExtra("voltage", 0);
				BatteryT = intent.getIntExtra("temperature", 0);
				// 可用空间小于100M的情况下把battery.txt删除。
				long availSize = readSDCard();
				// readSDCard returns KB, so the limit is 102400 KB (100 MB); an unmounted card
				// returns 0, which is always below the limit.
				if (availSize < (100 * 1024)) {
					File batteryFile = new File("/sdcard/battery.txt");
					if (batteryFile.exists()) {
						Log.v("",
								"#################可用空间小于100M 删除battery");
						batteryFile.delete();
					}
				}
				int status = intent.getIntExtra("status",
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// A status code with no case leaves BatteryStatus at its previous text.
				switch (status) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					BatteryStatus = "未知道状态";
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					BatteryStatus = "充电状态";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					BatteryStatus = "放电状态";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					BatteryStatus = "未充电";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					BatteryStatus = "充满电";
					// 判断如果电池为充满电的情况下，把电压信息写入battery.txt文件中
					writefile();
					break;
				}
				int Health = intent.getIntExtra("health",
						BatteryManager.BATTERY_HEALTH_UNKNOWN);
				// A health code with no case leaves BatteryTemp at its previous text.
				switch (Health) {
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					BatteryTemp = "未知错误";
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					BatteryTemp = "状态良好";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					BatteryTemp = "电池过热";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					BatteryTemp = "电池没有电";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					BatteryTemp = "电池电压过高";
					break;
				}
				// Appends one line on every other battery broadcast; a full battery has written its
				// line above.
				if (status != BatteryManager.BATTERY_STATUS_FULL) {
					writefile();
				}
			}
		}
	};

	private void writefile() {
		// 以文件的形式保存当前电量，时间，供参考
		file1 = new File("/sdcard/battery.txt");
		Log.v("ad", "#####*********************update***battery.txt**");

		// Opens in append mode, so lines pile up until the receiver deletes the file; the writer
		// is closed either way, and on IOException the line is lost after the stack trace.
		try (FileWriter writer = new FileWriter(file1, true)) {
			writer.write("————记录时间："
					+ new SimpleDateFormat("MM-dd HH:mm:ss")
							.format(new Date()) + "电压：" + BatteryV + "电量："
					+ BatteryN + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取SD卡剩余可用空间
	 * 
	 * @return 可用空间，单位KB；SD卡未挂载时返回0
	 */
	public static long readSDCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// 获得sd卡的路径;
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 创建一个StatFs对象,获得SD卡信息
			StatFs sf = new StatFs(sdcardDir.getPath());
			// 获得block的大小和可用的block的数量
			long blockSize = sf.getBlockSize();
			long avaliableBlocks = sf.getAvailableBlocks();
			Log.d("", "#################SD卡剩余空间:" + (avaliableBlocks * blockSize) / 1024
					+ "KB");
			// Multiplies before dividing so the byte total is exact: 1000 free blocks of 4096
			// bytes give 4096000 / 1024 = 4000 KB.
			return ((avaliableBlocks * blockSize) / 1024); // 返回的纯粹数字,单位KB;
		} else {
			return 0;
		}
	}

	/**
	 * 用于判断手机上是否安装了某个apk。
	 * 
	 * @param pkgname
	 *            指定的apk pkgname，如：包括包名信息的"com.msd.android.activity"
	 * @return 存在则true, 否则false
	 */
	public boolean checkApkExist(String pkgname) {
		// Null or empty names return false without a lookup; otherwise the answer depends only on
		// whether getApplicationInfo throws NameNotFoundException.
		if (pkgname == null || "".equals(pkgname))
			return false;
		try {
			this.getPackageManager().getApplicationInfo(
					pkgname,
					PackageManager.GET_UNINSTALLED_PACKAGES
							| PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void changeFocus(int direction) {
		// Focus moves only when the found view is an EditText; a null result or any other view
		// leaves focus where it is.
		View result = focusSearch(direction);
		if (result != null) {
			if (result instanceof android.widget.EditText) {
				result.requestFocus();
			}

		}
	}

	private boolean hasAncestorThatBlocksDescendantFocus() {
		ViewParent ancestor = mParent;
		// Climbs while each parent is a ViewGroup and returns true at the first one set to
		// FOCUS_BLOCK_DESCENDANTS; a null or non-ViewGroup parent ends the walk with false.
		while (ancestor instanceof ViewGroup) {
			final ViewGroup vgAncestor = (ViewGroup) ancestor;
			if (vgAncestor.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
				return true;
			} else {
				ancestor = vgAncestor.getParent();
			}
		}
		return false;
	}

	public View focusSearch(int direction) {
		// Hands the search for the next view after view in the given direction to mParent, and
		// gives null while mParent is null.
		return mParent != null ? mParent.focusSearch(view, direction) : null;

	}

	public void Stopinstall() {
		// When the package is present, the status is only read and a toast shows if it is 1; the
		// manager is turned on only when the package is absent and the status is not already 1.
		if (checkApkExist("com.msd.business.jym")) {
			System.out.println("############加运美APK是否存在？");
			// 如果存在则执行停止安装安装某个APK的代码
			int stat = NorbetoJNI.getInstance(mContext)
					.GetStatusInstallManager();
			if (stat == 1) {
				Toast.makeText(mContext, "已禁止APK安装！", Toast.LENGTH_SHORT).show();
			}
		} else {
			// 如果不存在则执行启动安装安装某个APK的代码
			int stat = NorbetoJNI.getInstance(mContext)
					.GetStatusInstallManager();
			if (stat != 1) {
				// 启用安装管理
				NorbetoJNI.getInstance(mContext).TurnOnInstallManager();
			}
		}
	}

}
