/*
 * Shared constants for uploads and time synchronization: a date pattern for upload timestamps, the
 * reply codes that mark an upload as succeeded (7) or failed (8), a delay value, and the time-sync
 * server host and port.
 */
package com.example.kcproapp.util;

public class ConnectionUtil {

    /** 上传时间格式 */
    public static final String SERVER_TIME_FORMAT = "MMddHHmmyyyy";
    /** 上传时间格式长度 */
    public static final int SERVER_TIME_FORMAT_LENGTH = 26;
    /** 上传请求回复头——7:上传成功 */
    public static final String UPLOAD_REQUEST_HEAD_SUCCESS = "7";
    /** 上传请求回复头——8:上传请求失败 */
    public static final String UPLOAD_REQUEST_HEAD_FAILURE = "8";
    /** 延时时间 */
    public static final int DELAY_TIME = 2000;

    /** 时间同步——server IP */
    public static final String SYNCHRONIZATION_TIME_HOST = "203.0.113.10";
    /** 时间同步——server port */
    public static final int SYNCHRONIZATION_TIME_PORT = 9658;
}
