// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a PA power write. */
public class RespPaPowerSet {

	private final boolean success;

	public RespPaPowerSet(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
