// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a PA power read: power in hundredths of a dBm (2600 is 26 dBm). */
public class RespPaPowerGet {

	private final int value;

	public RespPaPowerGet(int value) {
		this.value = value;
	}

	public int getPaPower() {
		return value;
	}
}
