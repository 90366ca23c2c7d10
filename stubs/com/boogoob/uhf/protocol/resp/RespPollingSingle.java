// Stand-in for the UHF protocol library (com.boogoob.uhf.protocol), only what the app calls.
package com.boogoob.uhf.protocol.resp;

/** Answer to a single poll: the EPC of the tag found. */
public class RespPollingSingle {

	private final int[] words;

	public RespPollingSingle(int[] words) {
		this.words = words == null ? new int[0] : words.clone();
	}

	/** 16-bit words, one per element. */
	public int[] getEpc() {
		return words.clone();
	}
}
