package com.example.kcproapp.entity;

/**
 * 错扫条码记录：条码内容和扫描时间
 */
public class ErrorCodeEntity extends BaseEntity {
	/** 错扫的条码 */
	private String errorCode;
	/** 扫描时间 */
	private String time;

	/**
	 * Time is kept as the text given; this class does not parse or check it.
	 */
	public ErrorCodeEntity() {
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
