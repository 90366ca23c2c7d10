package com.example.kcproapp.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 通用工具：显示、关闭等待下载的转圈对话框
 */
public class AppCommonTools {
	/**
	 * Static, so only one dialog exists app-wide; it holds the context it was made with until
	 * cancelled.
	 */
	private static ProgressDialog spinnerDialog;

	/**
	 * 显示转圈对话框；已有一个在显示时先关闭它，所以同时只有一个
	 * @param context 所在界面
	 * @param message 提示文字
	 */
	public static void showSpinnerProDialog(Context context, String message) {
		cancelSpinnerProDialog(context);
		spinnerDialog = new ProgressDialog(context);
		spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		spinnerDialog.setMessage(message);
		// 不可取消，等下载结果返回后由cancelSpinnerProDialog关闭
		spinnerDialog.setCancelable(false);
		spinnerDialog.show();
	}

	/**
	 * 关闭转圈对话框；没有显示时什么也不做
	 */
	public static void cancelSpinnerProDialog(Context context) {
		// context is not used; the last dialog shown is the one closed.
		if (spinnerDialog != null) {
			if (spinnerDialog.isShowing()) {
				spinnerDialog.dismiss();
			}
			spinnerDialog = null;
		}
	}
}
