// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a tag data read: the words read. */
public class RespTagDataRead {

	private final int[] words;

	public RespTagDataRead(int[] words) {
		this.words = words == null ? new int[0] : words.clone();
	}

	/** 16-bit words, one per element. */
	public int[] getDt() {
		return words.clone();
	}
}
