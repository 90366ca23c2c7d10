// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a modem threshold write. */
public class RespModemSet {

	private final boolean success;

	public RespModemSet(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
