// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a tag operation that failed (no tag in the field, or an address out of range). */
public class RespTagDataError {

	public RespTagDataError() {
	}
}
