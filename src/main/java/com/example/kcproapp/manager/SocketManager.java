package com.example.kcproapp.manager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与数据服务器的一次TCP连接：连接、发送报文、取回复的输入流、关闭。
 * 所有方法都不抛出受检异常，连接失败时receiveMsg返回null。
 * 系统属性kcproapp.server.host设置时用它代替传入的服务器地址。
 */
public class SocketManager {
	/** 代替服务器地址的系统属性 */
	private static final String SERVER_HOST_PROPERTY = "kcproapp.server.host";
	/** 连接超时（毫秒） */
	private static final int CONNECT_TIMEOUT = 3000;
	/** 读超时（毫秒） */
	private static final int READ_TIMEOUT = 5000;

	private String host;
	private int port;
	private Socket socket;

	public SocketManager(Context context, String host, int port) {
		String property = System.getProperty(SERVER_HOST_PROPERTY);
		if (property != null && property.trim().length() > 0) {
			this.host = property.trim();
		} else {
			this.host = host;
		}
		this.port = port;
	}

	/**
	 * 连接服务器
	 * @return 已连接的Socket，连接失败时为null
	 */
	public Socket getSocket() {
		// An open connection is reused; a closed or failed one is replaced by a fresh socket.
		if (isConnected()) {
			return socket;
		}
		Socket s = new Socket();
		try {
			// Connecting blocks for at most 3 s. After that, reads time out after 5 s instead of
			// waiting forever.
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			s.setSoTimeout(READ_TIMEOUT);
			socket = s;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// The socket that failed to connect is closed so it is not left open.
				s.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// With a null socket, later sends do nothing and receiveMsg returns null until
			// getSocket succeeds.
			socket = null;
		}
		return socket;
	}

	/**
	 * 发送报文；未连接时什么也不发
	 */
	public void sendMsg(byte[] msg) {
		if (!isConnected()) {
			return;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(msg);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务器回复的输入流（读超时见READ_TIMEOUT），每次调用返回同一个流
	 * @return 未连接时为null
	 */
	public InputStream receiveMsg() {
		if (!isConnected()) {
			return null;
		}
		try {
			return socket.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 关闭连接
	 */
	public void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so the next getSocket call opens a new connection.
			socket = null;
		}
	}

	private boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
}
