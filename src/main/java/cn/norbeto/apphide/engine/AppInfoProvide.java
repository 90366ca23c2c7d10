package cn.norbeto.apphide.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 取已安装应用的启动入口（MAIN/LAUNCHER Activity）
 */
public class AppInfoProvide {

	/**
	 * 每个启动Activity一条，按名称、包名、类名排序，
	 * 所以连续两次调用得到的顺序相同（调用方按下标对照两次的结果）
	 */
	public static List<AppInfo> getAppInfos(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Flags 0 return every activity answering MAIN with LAUNCHER, so a package with two
		// launcher activities gives two entries.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

		List<AppInfo> appinfos = new ArrayList<AppInfo>();
		for (ResolveInfo resolveInfo : resolveInfos) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			AppInfo appinfo = new AppInfo();
			appinfo.setApp_name(resolveInfo.loadLabel(pm).toString());
			appinfo.setPackage_path(activityInfo.packageName);
			appinfo.setClass_path(activityInfo.name);
			appinfo.setApp_icon(resolveInfo.loadIcon(pm));
			appinfos.add(appinfo);
		}
		// Ties on name fall back to package, then class, so equal labels still come out in the
		// same order on every call.
		Collections.sort(appinfos, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				int res = a.getApp_name().compareTo(b.getApp_name());
				if (res == 0) {
					res = a.getPackage_path().compareTo(b.getPackage_path());
				}
				if (res == 0) {
					res = a.getClass_path().compareTo(b.getClass_path());
				}
				return res;
			}
		});
		return appinfos;
	}
}
