// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.utils;

import java.math.BigDecimal;

public class ProtocolUtils {

	private ProtocolUtils() {
	}

	/**
	 * PA power as the reader reports it, in hundredths of a dBm, to dBm text without trailing
	 * zeros: 2600 gives "26", 2650 gives "26.5". The reader's setPa takes the same text back.
	 */
	public static String paPowerToDbm(int paPower) {
		return BigDecimal.valueOf(paPower, 2).stripTrailingZeros().toPlainString();
	}
}
