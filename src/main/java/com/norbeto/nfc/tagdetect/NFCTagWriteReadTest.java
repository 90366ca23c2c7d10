package com.norbeto.nfc.tagdetect;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * NFC卡测试：界面在前台时接收NFC卡；能写NDEF的卡先写入一条测试文本，再读出卡号和NDEF记录显示。
 */
public class NFCTagWriteReadTest extends BaseActivity {

	/** 写入卡中的测试文本 */
	private static final String TEST_TEXT = "NFC TEST";

	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private TextView tagContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_nfctag_content);
		initTitle(R.string.NFC_card);
		tagContent = (TextView) findViewById(R.id.textview_tag_content);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			tagContent.setText("本机不支持NFC");
			return;
		}
		// The system delivers a discovered tag to this screen through onNewIntent.
		pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// No tag is dispatched while NFC is off, so the prompt asks the user to switch it on
		// first.
		tagContent.setText(nfcAdapter.isEnabled() ? "请将NFC卡靠近设备" : "NFC未打开，请先在设置中打开NFC");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// Tags come to this screen only while it is in front. The null filters and tech lists
			// accept every tag.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			// Dispatch must stop before the activity leaves the foreground, so it is paired with
			// onResume here.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent without a tag leaves the display unchanged.
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null) {
			tagContent.setText(writeRead(tag));
		}
	}

	/**
	 * 写入测试文本（卡可写时），读出卡号与NDEF记录
	 */
	private String writeRead(Tag tag) {
		StringBuilder sb = new StringBuilder();
		sb.append("卡号：").append(toHex(tag.getId())).append('\n');
		sb.append("支持：").append(Arrays.toString(tag.getTechList())).append('\n');
		Ndef ndef = Ndef.get(tag);
		if (ndef == null) {
			sb.append("此卡不支持NDEF，无法写入和读取");
			return sb.toString();
		}
		try {
			ndef.connect();
			// The write replaces whatever NDEF message the tag held before.
			if (ndef.isWritable()) {
				ndef.writeNdefMessage(new NdefMessage(new NdefRecord[] { textRecord(TEST_TEXT) }));
				sb.append("写入成功：").append(TEST_TEXT).append('\n');
			} else {
				sb.append("此卡只读，无法写入\n");
			}
			// Read after the write, so a writable tag shows the test text that was just written.
			NdefMessage message = ndef.getNdefMessage();
			if (message == null) {
				sb.append("卡内没有NDEF记录");
			} else {
				for (NdefRecord record : message.getRecords()) {
					sb.append("记录：").append(recordText(record)).append('\n');
				}
			}
		} catch (Exception e) {
			// Some exceptions carry no message, so the class name is shown instead.
			sb.append("读写失败：").append(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
		} finally {
			try {
				// Runs on every path, including when connect itself failed.
				ndef.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/** NDEF文本记录：状态字节（语言码长度）、语言码、UTF-8文本 */
	private static NdefRecord textRecord(String text) {
		byte[] lang = "en".getBytes(Charset.forName("US-ASCII"));
		byte[] data = text.getBytes(Charset.forName("UTF-8"));
		byte[] payload = new byte[1 + lang.length + data.length];
		// Bit 7 is left clear, which marks UTF-8. For "en" and "NFC TEST" the status byte is 2 and
		// the payload is 1 + 2 + 8 = 11 bytes.
		payload[0] = (byte) lang.length;
		System.arraycopy(lang, 0, payload, 1, lang.length);
		System.arraycopy(data, 0, payload, 1 + lang.length, data.length);
		// The id is empty. TNF_WELL_KNOWN with RTD_TEXT marks an NFC Forum text record.
		return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);
	}

	/** 文本记录显示其文本，其他记录显示十六进制内容 */
	private static String recordText(NdefRecord record) {
		byte[] payload = record.getPayload();
		if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
				&& Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) && payload.length > 0) {
			// The low six bits hold the language code length, and bit 7 selects UTF-16 instead of
			// UTF-8.
			int langLength = payload[0] & 0x3F;
			String charset = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
			// Skips the status byte and the language code. For the record written here, the text
			// starts at offset 3.
			return new String(payload, 1 + langLength, payload.length - 1 - langLength, Charset.forName(charset));
		}
		return toHex(payload);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking keeps negative bytes positive, so byte -1 prints as "FF", not a
			// sign-extended value.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
