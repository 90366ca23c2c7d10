package com.example.kcproapp.download;

/**
 * 下载计时：startTimer记录开始时间，calcUseTime返回从那时起经过的毫秒数
 */
public class ClockUtil {
	/** 开始时间（毫秒） */
	private static volatile long startTime = System.currentTimeMillis();

	/**
	 * 记录开始时间
	 */
	public static void startTimer() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * 计算耗时
	 * @return 自startTimer以来经过的毫秒数
	 */
	public static long calcUseTime() {
		// Before any startTimer call, elapsed time counts from class loading.
		return System.currentTimeMillis() - startTime;
	}
}
