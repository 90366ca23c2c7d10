// Stand-in for the UHF reader library (norbeto.android.app.NorbetoRfidJNI), which is only on the
// device. The reader's state (power, one tag in the field, PA power, modem threshold) is static,
// as the hardware is one for all instances; each instance answers through its own callback,
// synchronously on the calling thread, with the com.boogoob.uhf.protocol.resp classes.
package norbeto.android.app;

import android.content.Context;

import com.boogoob.uhf.protocol.resp.RespDeviceInfo;
import com.boogoob.uhf.protocol.resp.RespModemGet;
import com.boogoob.uhf.protocol.resp.RespModemSet;
import com.boogoob.uhf.protocol.resp.RespPaPowerGet;
import com.boogoob.uhf.protocol.resp.RespPaPowerSet;
import com.boogoob.uhf.protocol.resp.RespPollingSingle;
import com.boogoob.uhf.protocol.resp.RespPollingStop;
import com.boogoob.uhf.protocol.resp.RespTagDataError;
import com.boogoob.uhf.protocol.resp.RespTagDataRead;
import com.boogoob.uhf.protocol.resp.RespTagDataWrite;
import com.boogoob.uhf.protocol.resp.RespTagSelect;

import java.math.BigDecimal;
import java.util.Arrays;

public class NorbetoRfidJNI {

	/** Receives the reader's answers, one overload per answer. */
	public interface RfidCallBack {
		void onRfidResult(RespDeviceInfo respDeviceInfo);

		void onRfidResult(RespModemGet respModemGet);

		void onRfidResult(RespModemSet respModemSet);

		void onRfidResult(RespPaPowerGet respPaPowerGet);

		void onRfidResult(RespPaPowerSet respPaPowerSet);

		void onRfidResult(RespPollingSingle respPollingSingle);

		void onRfidResult(RespPollingStop respPollingStop);

		void onRfidResult(RespTagDataError respTagDataError);

		void onRfidResult(RespTagDataRead respTagDataRead);

		void onRfidResult(RespTagDataWrite respTagDataWrite);

		void onRfidResult(RespTagSelect respTagSelect);
	}

	/** Default PA power, in hundredths of a dBm (26 dBm). */
	private static final int DEFAULT_PA_POWER = 2600;
	/** Highest PA power the reader accepts, in hundredths of a dBm (30 dBm). */
	public static final int MAX_PA_POWER = 3000;
	/** Default modem (demodulation) threshold. */
	public static final int DEFAULT_MODEM_THRESHOLD = 0x0100;

	// The reader hardware, shared by all instances.
	private static boolean sOn;
	private static int[] sTag;
	private static int sPaPower = DEFAULT_PA_POWER;
	private static int sModemThreshold = DEFAULT_MODEM_THRESHOLD;

	private RfidCallBack callBack;

	/** The context is not needed by the stand-in. */
	public NorbetoRfidJNI(Context context) {
	}

	// ---- Test-facing: the reader hardware ----

	/** Restores the defaults: reader off, no tag, default PA power and threshold. */
	public static synchronized void reset() {
		sOn = false;
		sTag = null;
		sPaPower = DEFAULT_PA_POWER;
		sModemThreshold = DEFAULT_MODEM_THRESHOLD;
	}

	/** Places a tag with these EPC words (16 bits each) in the field; null removes it. */
	public static synchronized void setTag(int[] epcWords) {
		sTag = epcWords == null ? null : epcWords.clone();
	}

	/** The EPC words of the tag in the field (as changed by writes), or null. */
	private static synchronized int[] getTag() {
		return sTag == null ? null : sTag.clone();
	}

	/** PA power in hundredths of a dBm. */
	private static synchronized void setPaPower(int paPower) {
		sPaPower = paPower;
	}

	public static synchronized int getPaPower() {
		return sPaPower;
	}

	public static synchronized void setModemThreshold(int threshold) {
		sModemThreshold = threshold;
	}

	public static synchronized int getModemThreshold() {
		return sModemThreshold;
	}

	public static synchronized boolean isReaderOn() {
		return sOn;
	}

	// ---- Library members ----

	public void setRfidCallBack(RfidCallBack callBack) {
		this.callBack = callBack;
	}

	/** Powers the reader on; answers RespDeviceInfo. */
	public void setRfidOn() {
		synchronized (NorbetoRfidJNI.class) {
			sOn = true;
		}
		RfidCallBack cb = callBack;
		if (cb != null) {
			cb.onRfidResult(new RespDeviceInfo());
		}
	}

	/** Powers the reader off; no answer. While off, no command is answered. */
	public void setRfidOff() {
		synchronized (NorbetoRfidJNI.class) {
			sOn = false;
		}
	}

	/** One inventory round: RespPollingSingle with the tag's EPC, or RespTagDataError with no tag. */
	public void startPollSingle() {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		int[] tag = getTag();
		if (tag == null) {
			cb.onRfidResult(new RespTagDataError());
		} else {
			cb.onRfidResult(new RespPollingSingle(tag));
		}
	}

	/**
	 * Selects the tag whose EPC is this hex text (four digits a word). Succeeds when that tag is
	 * in the field; otherwise, or for bad text, answers an unsuccessful RespTagSelect.
	 */
	public void selectTag(String epcHex) {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		int[] words = parseWords(epcHex);
		int[] tag = getTag();
		cb.onRfidResult(new RespTagSelect(words != null && tag != null && Arrays.equals(words, tag)));
	}

	/**
	 * Reads count words of the EPC from word offset. RespTagDataRead with the words, or
	 * RespTagDataError when no tag is in the field or the range lies outside the EPC.
	 */
	public void epcRead(int offset, int count) {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		int[] tag = getTag();
		if (tag == null || offset < 0 || count <= 0 || offset + count > tag.length) {
			cb.onRfidResult(new RespTagDataError());
			return;
		}
		cb.onRfidResult(new RespTagDataRead(Arrays.copyOfRange(tag, offset, offset + count)));
	}

	/**
	 * Writes hex text (exactly count words, four hex digits each, no spaces) to the EPC from word
	 * offset. RespTagDataError when no tag is in the field; an unsuccessful RespTagDataWrite for
	 * bad text or a range outside the EPC.
	 */
	public void epcWrite(String hex, int offset, int count) {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		boolean noTag;
		boolean ok = false;
		synchronized (NorbetoRfidJNI.class) {
			noTag = sTag == null;
			if (!noTag) {
				int[] words = parseWords(hex);
				ok = words != null && words.length == count && count > 0 && offset >= 0
						&& offset + count <= sTag.length;
				if (ok) {
					System.arraycopy(words, 0, sTag, offset, count);
				}
			}
		}
		if (noTag) {
			cb.onRfidResult(new RespTagDataError());
		} else {
			cb.onRfidResult(new RespTagDataWrite(ok));
		}
	}

	/** Answers RespPaPowerGet with the PA power in hundredths of a dBm. */
	public void getPa() {
		RfidCallBack cb = answerer();
		if (cb != null) {
			cb.onRfidResult(new RespPaPowerGet(getPaPower()));
		}
	}

	/**
	 * Sets the PA power from dBm text as ProtocolUtils.paPowerToDbm writes it ("26", "26.5"; no
	 * spaces, at most two decimals, 0 to 30 dBm). Unsuccessful RespPaPowerSet otherwise.
	 */
	public void setPa(String dbm) {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		Integer paPower = parseDbm(dbm);
		if (paPower != null) {
			setPaPower(paPower);
		}
		cb.onRfidResult(new RespPaPowerSet(paPower != null));
	}

	/** Answers RespModemGet with the threshold. */
	public void getModem() {
		RfidCallBack cb = answerer();
		if (cb != null) {
			cb.onRfidResult(new RespModemGet(getModemThreshold()));
		}
	}

	/**
	 * Sets the threshold from hex text of one to four digits ("001f"), as the modem read shows it.
	 * Unsuccessful RespModemSet otherwise.
	 */
	public void setModem(String hex) {
		RfidCallBack cb = answerer();
		if (cb == null) {
			return;
		}
		boolean ok = hex != null && hex.matches("[0-9A-Fa-f]{1,4}");
		if (ok) {
			setModemThreshold(Integer.parseInt(hex, 16));
		}
		cb.onRfidResult(new RespModemSet(ok));
	}

	// ---- Helpers ----

	/** The callback when the reader is on and one is registered, else null (no answer). */
	private RfidCallBack answerer() {
		return isReaderOn() ? callBack : null;
	}

	/** Hex text to 16-bit words, four digits a word; null for empty or malformed text. */
	private static int[] parseWords(String hex) {
		if (hex == null || hex.length() == 0 || hex.length() % 4 != 0
				|| !hex.matches("[0-9A-Fa-f]+")) {
			return null;
		}
		int[] words = new int[hex.length() / 4];
		for (int i = 0; i < words.length; i++) {
			words[i] = Integer.parseInt(hex.substring(i * 4, i * 4 + 4), 16);
		}
		return words;
	}

	/** dBm text to hundredths of a dBm, or null when it is not a valid power. */
	private static Integer parseDbm(String dbm) {
		if (dbm == null || !dbm.matches("\\d{1,2}(\\.\\d{1,2})?")) {
			return null;
		}
		int paPower = new BigDecimal(dbm).movePointRight(2).intValueExact();
		return paPower <= MAX_PA_POWER ? paPower : null;
	}
}
