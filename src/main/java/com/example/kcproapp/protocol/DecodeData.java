package com.example.kcproapp.protocol;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 解析从服务端得到的报文数据
 */
@SuppressLint("SimpleDateFormat")
public class DecodeData {
	private final static String SERVER_TIME_FORMAT = "MMddHHmmyyyy";

	
	/**
	 * 获取时间更新返回的时间
	 * @param b
	 * @return
	 */
	public static String getUpdateTime(byte[] b) {
		String result = "";

		// Only a reply of exactly 26 bytes is decoded; anything else yields an empty string.
		if (26 != b.length) {
			return "";
		}

		try {
			// Takes the 12 bytes from offset 13, which getDateFromString expects in MMddHHmmyyyy
			// order.
			result = new String(b, 13, 12, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 把字符串类型转换成时间
	 * @param str
	 * @return
	 */
	public static Date getDateFromString(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat(SERVER_TIME_FORMAT);
		Date date = null;
		try {
			// Returns null when the text does not match the format, so callers must check for
			// null.
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 解析从上报服务器返回的数据，判断上传数据是否成功
	 * @param is
	 * @return
	 */
	public static String formatUpLoadRequest(InputStream is) {
		String result = "";

		byte[] b = new byte[1];

		try {
			// Reads a single byte; at end of stream nothing is decoded and the result stays empty.
			if (is.read(b) == 1) {
				result = new String(b, "GBK");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
