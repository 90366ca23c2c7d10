/*
 * On every broadcast it receives, deletes /sdcard/file_shutdowntime.txt. Then, unless the model is
 * H8, it samples the battery voltage through NorbetoJNI and appends that value followed by a
 * month-day time stamp. Deleting first means the file holds only the latest record; on H8 the file
 * is removed and nothing is written.
 */
package com.example.kcproapp.activity.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norbeto.android.app.NorbetoJNI;

public class PhpShutDownTimeReceiver extends BroadcastReceiver {
    private NorbetoJNI jni;
    private int Vat;
    File file1;

	@Override
	public void onReceive(Context context, Intent arg1) {
		System.out.println("######shutdown_time");

		new File("/sdcard/file_shutdowntime.txt").delete();
		file1 = new File("/sdcard/file_shutdowntime.txt");

		jni = NorbetoJNI.getInstance(context);
		if (!Build.MODEL.equals("H8")) {
			// Sampling is opened before the voltage read and closed right after it.
			jni.SetBatterySampleOpen();
			Vat = jni.GetBatteryVoltage();
			jni.SetBatterySampleClose();

			try {
				FileWriter shutdowntime_write = new FileWriter(file1, true);
				shutdowntime_write.write("电压："+Vat+(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date())));
				shutdowntime_write.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
