package com.example.kcproapp.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 常用工具方法
 */
public class Helper {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 光标移到文字末尾
	 */
	public static void setCursorEnd(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 是否全为数字，空串不算
	 */
	public static boolean isNumeric(String str) {
		// Throws on null. Only ASCII digits pass, so "-1", "1.5" or " 1" fail.
		return str.matches("[0-9]+");
	}
}
