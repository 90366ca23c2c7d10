/*
 * Shows the app's publish date and version name. The date is the last-modified time of the
 * installed APK for the package com.example.kcproapp.activity, found by scanning every installed
 * package and formatted yyyy-MM-dd. The version name is read from this app's own PackageInfo, with
 * a fallback string if the lookup fails.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HhpSoftVersionActivity extends BaseActivity {
	private TextView timeText;
	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_soft_version);
		initTitle(R.string.soft_version);
		initWidget();
	}

	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(HhpSoftVersionActivity.this));
		timeText = (TextView) findViewById(R.id.software_time);
		// If no installed package matches, getVersionDate returns null and the label ends in
		// "null".
		timeText.setText(getString(R.string.publish_time) + getVersionDate());
		infoText = (TextView) findViewById(R.id.software_info);
		infoText.setText(getString(R.string.cur_soft_version) + getVersionName());
	}

	@SuppressLint("SimpleDateFormat")
	private String getVersionDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<PackageInfo> packageInfos = null;
		String versionDate = null;
		PackageManager manager = getPackageManager();
		// 通过PackageInfo得到各种信息
		packageInfos = manager.getInstalledPackages(0);
		// Matches a fixed package name rather than getPackageName(); if nothing matches,
		// versionDate stays null.
		for (PackageInfo packageInfo : packageInfos) {
			if (packageInfo.packageName.equals("com.example.kcproapp.activity")) {
				// sourceDir is the APK path. lastModified gives epoch milliseconds, which are
				// formatted in the device's default time zone.
				versionDate = sdf.format(new Date(new File(packageInfo.applicationInfo.sourceDir).lastModified()));
			}
		}
		return versionDate;
	}

	private String getVersionName() {
		String versionName = null;
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;// 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Shown in place of the version name when the package lookup throws.
			versionName = getString(R.string.can_not_find_version_name);
		}
		return versionName;
	}
}
