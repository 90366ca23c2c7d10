/*
 * Runs one upload exchange on its own thread: it opens a SocketManager connection, sends sendMsg
 * and reads a one-character reply through DecodeData.formatUpLoadRequest. The outcome reaches the
 * handler after the configured upload interval, and the socket is closed in finally whatever
 * happens after the send.
 */
package com.example.kcproapp.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.manager.SocketManager;
import com.example.kcproapp.protocol.DecodeData;

import java.io.InputStream;

/**
 * 发送到服务器线程
 */
public class SendServerThread extends BaseThread {
	public static final int UPLOAD_SERVER_REQUEST = 0xfd;
	public static final int UPLOAD_REQUEST_FAILURE = 0xfa;

	private Context context;
	private Handler handler;
	private byte[] sendMsg;
	private int port;
	private String host;
	private SocketManager socketManager;

	public SendServerThread(Context context, String host, int port,
			byte[] sendMsg, Handler handler) {
		super(context);

		this.context = context;
		this.host = host;
		this.port = port;
		this.sendMsg = sendMsg;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();

		InputStream in = null;
		socketManager = new SocketManager(context, host, port);
		socketManager.getSocket();
		
		socketManager.sendMsg(sendMsg);
		try {
			in = socketManager.receiveMsg();
			
			Message message = handler.obtainMessage();
			
			// A null stream means no reply could be read; it is reported as failure with no obj.
			if (in == null) {
				message.what = UPLOAD_REQUEST_FAILURE;
			} else {
				message.obj = DecodeData.formatUpLoadRequest(in);
				// An empty reply (the server closed or stayed silent) is a failed upload.
				message.what = "".equals(message.obj) ? UPLOAD_REQUEST_FAILURE : UPLOAD_SERVER_REQUEST;
			}
			
			// The interval is stored in seconds: "30" delays the message by 30000 ms. A
			// non-numeric value throws here, so no message is posted, but finally still closes the
			// socket.
			int delay = Integer.valueOf(FilePreference.getInstance(context).getUpLoadTime());

			
			handler.sendMessageDelayed(message, delay * 1000);
		} finally {
			socketManager.closeSocket();
		}
	}
}
