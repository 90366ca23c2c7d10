/*
 * Polls a local socket service for a reading and forwards it to a Handler. The constructor
 * connects to a loopback port with 60-second connect and read timeouts. run then loops: it sends
 * an ADCGET line, waits 200 ms, reads one reply line and sends its first comma-separated field as
 * arg1 of UPDATE_PRESSURE. Any exception sends a bare UPDATE_PRESSURE and ends the loop; iclose
 * releases the streams.
 */
package com.example.kcproapp.thread;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ADCThread extends Thread {
	public static final int UPDATE_PRESSURE = 0xfa;
	public static final int MIN_PRESSURE = 5000;
	/**
	 * volatile, so a setRunable call from another thread is seen by the loop in run.
	 */
	private volatile boolean runable = true;
	private Handler mhandler;
	private static final String getadc = "ADCGET::";
	private SocketAddress socketAddress = new InetSocketAddress("127.0.0.1",
			1986);
	private Socket NetSocket = new Socket();
	private OutputStream NetOS;
	private InputStream NetIS;
	private BufferedWriter bw;
	private BufferedReader br;

	public ADCThread(Handler handler) {
		this.mhandler = handler;
		try {

			NetSocket.connect(socketAddress, 60000);
			NetSocket.setSoTimeout(60000);
			NetSocket.setReceiveBufferSize(0xffff);
			NetOS = NetSocket.getOutputStream();
			NetIS = NetSocket.getInputStream();
			bw = new BufferedWriter(new OutputStreamWriter(NetOS));
			br = new BufferedReader(new InputStreamReader(NetIS));
		} catch (Exception e1) {
			e1.printStackTrace();
			// On failure the streams stay null, so run fails on its first write and stops, and
			// iclose returns at once.
			socketAddress = null;
			NetSocket = null;
		}
	}

	@Override
	public void run() {
		while (runable) {
			try {
				bw.write(getadc + "0" + "\r\n");
				bw.flush();
				Thread.sleep(200);
				String str = br.readLine();
				System.out.println("str = " + str);
				Message msg = new Message();
				// A reply without a comma is skipped and polling goes on; a null line or a
				// non-numeric field throws and ends the loop. For example, "1234,5" gives arg1
				// 1234.
				if (str.contains(",")) {
					msg.arg1 = Integer.parseInt(str.split(",")[0]);
					msg.what = UPDATE_PRESSURE;
					mhandler.sendMessage(msg);
				}
			}
			catch (Exception e1) {
				mhandler.sendEmptyMessage(UPDATE_PRESSURE);
				e1.printStackTrace();
				runable = false;
				break;
			}
		}
	}

	public boolean isRunable() {
		return runable;
	}

	public void setRunable(boolean runable) {
		this.runable = runable;
	}

	public void iclose() {
		// A failed connect in the constructor left nothing open.
		if (NetSocket == null) {
			return;
		}
		try {
			bw.close();
			br.close();
			NetOS.close();
			NetIS.close();
			NetSocket.close();
			bw = null;
			br = null;
			NetSocket = null;
			NetIS = null;
			NetOS = null;
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
