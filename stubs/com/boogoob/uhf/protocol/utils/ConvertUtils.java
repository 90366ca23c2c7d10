// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.utils;

public class ConvertUtils {

	private ConvertUtils() {
	}

	/**
	 * 16-bit words as hex text: four upper-case digits per word, no separators, e.g.
	 * {0x3000, 0x1A2B} gives "30001A2B". null gives "".
	 */
	public static String integerToString(int[] words) {
		if (words == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(words.length * 4);
		for (int w : words) {
			sb.append(String.format("%04X", w & 0xFFFF));
		}
		return sb.toString();
	}
}
