// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a modem read: the demodulation threshold (0..0xFFFF). */
public class RespModemGet {

	private final int value;

	public RespModemGet(int value) {
		this.value = value;
	}

	public int getThreshold() {
		return value;
	}
}
