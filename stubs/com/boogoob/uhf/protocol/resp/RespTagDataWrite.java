// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a tag data write. */
public class RespTagDataWrite {

	private final boolean success;

	public RespTagDataWrite(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
