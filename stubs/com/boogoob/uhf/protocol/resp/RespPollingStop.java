// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer that polling has stopped. */
public class RespPollingStop {

	public RespPollingStop() {
	}
}
