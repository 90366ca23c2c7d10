/*
 * Sends one-line text commands over TCP to local services on the loopback address: an AT command
 * on port 1987 and a set-time command on port 1986. Each call opens a fresh socket with 60-second
 * connect and read timeouts, writes a prefixed line ending in CRLF, and closes the socket. No
 * reply is ever read.
 */
package com.example.kcproapp.util;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TimeUtil {
	
	/**
	 * 软件版本服务器时间格式格式
	 */
	public static final String SOFT_VERSION_TIME_FORMAT = "MM dd yyyy";

    private static final String AT_CMD = "ATCMD::";
    private static final String SETTING_TIME = "SETTIME::";
    
    /**
     * Failures are only printed, so the caller cannot tell whether the command arrived. For msg
     * "X", the line sent is ATCMD::X followed by CRLF.
     */
    @SuppressWarnings("resource")
    public static void sendATCMD(String msg) {

        SocketAddress socketAddress1 = new InetSocketAddress("127.0.0.1", 1987);

        Socket NetSocket1 = new Socket();
        try {
            NetSocket1.connect(socketAddress1, 60000);
            NetSocket1.setSoTimeout(60000);
            NetSocket1.setReceiveBufferSize(65535);

            OutputStream NetOS1 = NetSocket1.getOutputStream();

            BufferedWriter bw1 = new BufferedWriter(new OutputStreamWriter(NetOS1));
            bw1.write(AT_CMD + msg + "\r\n");
            bw1.flush();
            // Closing the writer closes the socket's output stream, and with it the socket. The
            // 100 ms pause and the explicit socket close come after that.
            bw1.close();
            Thread.sleep(100);
            NetSocket1.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                NetSocket1.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Returning here skips the trailing 100 ms pause that a successful send gets.
            return;
        }

        try {
            Thread.sleep(100);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    
    /**
     * Returns true only if the connection succeeded and the write, flush and close threw nothing.
     * For msg 1234, the line sent is SETTIME::1234 followed by CRLF.
     */
    @SuppressWarnings("resource")
    public static boolean setTime(long msg) {

        boolean res = false;
        SocketAddress socketAddress1 = new InetSocketAddress("127.0.0.1", 1986);

        Socket NetSocket1 = new Socket();
        try {
            NetSocket1.connect(socketAddress1, 60000);
            NetSocket1.setSoTimeout(60000);
            NetSocket1.setReceiveBufferSize(65535);

            OutputStream NetOS1 = NetSocket1.getOutputStream();
            // Set once the stream is obtained. Any later exception resets it to false in the catch
            // block.
            res = true;

            BufferedWriter bw1 = new BufferedWriter(new OutputStreamWriter(NetOS1));
            bw1.write(SETTING_TIME + msg + "\r\n");
            bw1.flush();
            bw1.close();
            Thread.sleep(100);
            NetSocket1.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                NetSocket1.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            res = false;

        }

        return res;
    }
}
