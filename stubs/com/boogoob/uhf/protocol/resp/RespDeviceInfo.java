// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to opening the reader. */
public class RespDeviceInfo {

	public RespDeviceInfo() {
	}
}
