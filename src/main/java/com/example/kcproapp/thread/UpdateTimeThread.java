/*
 * Fetches the server time on its own thread: it sends sendMsg to the fixed time server, reads a
 * 26-byte reply and posts UPDATE_SYSTEM_TIME with the time string from DecodeData.getUpdateTime in
 * obj. When no stream comes back or the read fails, the same what is posted without obj; finally
 * closes the socket on every path.
 */
package com.example.kcproapp.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.kcproapp.manager.SocketManager;
import com.example.kcproapp.protocol.DecodeData;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 同步系统时间线程
 */
public class UpdateTimeThread extends BaseThread {
	private static final int SYNCHRONIZATION_TIME_PORT = 9658;
	private static final String SYNCHRONIZATION_TIME_HOST = "203.0.113.10";
	public static final int UPDATE_SYSTEM_TIME = 0xfe;

	private Handler handler;
	private byte[] sendMsg;
	private Context context;
	private SocketManager socketManager;

	public UpdateTimeThread(Context context, Handler handler, byte[] sendMsg) {
		super(context);

		this.handler = handler;
		this.sendMsg = sendMsg;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// Gives this worker thread a Looper; a second call on the same thread would throw.
		Looper.prepare();
		System.out.println("#####"+SYNCHRONIZATION_TIME_HOST+":"+SYNCHRONIZATION_TIME_PORT);
		socketManager = new SocketManager(context, SYNCHRONIZATION_TIME_HOST,
				SYNCHRONIZATION_TIME_PORT);

		socketManager.getSocket();
		socketManager.sendMsg(sendMsg);

		byte[] msg = new byte[26];
		try {
			// receiveMsg is called once to test for a stream and again for the read.
			if (null != socketManager.receiveMsg()) {
				// Reads until all 26 bytes are in, however the reply is split; a shorter reply is an
				// IOException.
				new DataInputStream(socketManager.receiveMsg()).readFully(msg);
				Message message = handler.obtainMessage();
				// Takes reply bytes 13 to 24 decoded as GBK, a 12-character string in the
				// MMddHHmmyyyy form that DecodeData.getDateFromString parses.
				message.obj = DecodeData.getUpdateTime(msg);
				message.what = UPDATE_SYSTEM_TIME;

				handler.sendMessage(message);
			} else {
				Message message = handler.obtainMessage();
				message.what = UPDATE_SYSTEM_TIME;

				handler.sendMessage(message);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read error is reported as no time received.
			handler.sendEmptyMessage(UPDATE_SYSTEM_TIME);
			return;
		} finally {
			socketManager.closeSocket();
		}
	}
}
