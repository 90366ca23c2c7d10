package com.norbeto.nfc.tagdetect;

import static com.example.kcproapp.TestSupport.idle;
import static com.example.kcproapp.TestSupport.start;
import static com.example.kcproapp.TestSupport.text;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.example.kcproapp.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class NfcTagTest {

	/** The NDEF message the fake tag holds. */
	private NdefMessage stored = new NdefMessage(NdefRecord.createMime("text/plain", new byte[] { 0x41 }));
	/** What the tag answers a write with: 0 done, -1 ErrorCodes.ERROR_IO. */
	private int writeError;

	/** A tag in the field: id 04A1B2C3; with ndefMode 0 it offers only NfcA. */
	private Intent tagIntent(int ndefMode) {
		// A proxy stands in for the tag's service binder. Ndef calls reach these cases by method
		// name.
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(),
				new Class<?>[] { INfcTag.class }, (p, m, args) -> {
					switch (m.getName()) {
					case "ndefRead":
						return stored;
					case "ndefWrite":
						// args[1] is the message. It is stored even when writeError reports a
						// failure.
						stored = (NdefMessage) args[1];
						return writeError;
					case "isNdef":
					case "isPresent":
					case "isTagUpToDate":
						return true;
					default:
						// Other calls get 0 or false for primitive returns, because a null there
						// would throw on unboxing.
						return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
					}
				});
		Bundle extras = new Bundle();
		extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, ndefMode);
		extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 128);
		// With only NFC_A listed, Ndef.get finds no NDEF technology on the tag.
		int[] techs = { ndefMode == 0 ? TagTechnology.NFC_A : TagTechnology.NDEF };
		Tag tag = new Tag(new byte[] { 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3 }, techs, new Bundle[] { extras },
				1, 0L, service);
		// Robolectric's Ndef.connect() doesn't mark the tag connected, as the real one does.
		tag.setConnectedTechnology(techs[0]);
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	@Before
	public void nfcHardware() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC, true);
	}

	private String show(ActivityController<NFCTagWriteReadTest> c, int ndefMode) {
		c.newIntent(tagIntent(ndefMode));
		idle();
		return text(c.get(), R.id.textview_tag_content);
	}

	@Test
	public void writableTagIsWrittenAndReadBackWhileInFront() {
		ActivityController<NFCTagWriteReadTest> c = start(NFCTagWriteReadTest.class, null);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(c.get());
		assertSame(c.get(), shadowOf(adapter).getEnabledActivity());
		// The activity writes "NFC TEST", and ndefRead hands back what the write stored.
		String s = show(c, Ndef.NDEF_MODE_READ_WRITE);
		assertTrue(s, s.contains("卡号：04A1B2C3") && s.contains("写入成功") && s.contains("记录：NFC TEST"));
		c.pause();
		assertSame(c.get(), shadowOf(adapter).getDisabledActivity());
	}

	@Test
	public void readOnlyAndNonNdefTagsTellWhyNothingIsWritten() {
		ActivityController<NFCTagWriteReadTest> c = start(NFCTagWriteReadTest.class, null);
		String s = show(c, Ndef.NDEF_MODE_READ_ONLY);
		// No write happens, so the initial one-byte record is shown as its hex.
		assertTrue(s, s.contains("此卡只读，无法写入") && s.contains("记录：41"));
		// Mode 0 still shows the id but offers no NDEF.
		s = show(c, 0);
		assertTrue(s, s.contains("卡号：04A1B2C3") && s.contains("不支持NDEF"));
		// Ndef turns this error code into an IOException, which the screen reports by name.
		writeError = -1;
		s = show(c, Ndef.NDEF_MODE_READ_WRITE);
		assertTrue(s, s.contains("读写失败：IOException"));
	}
}
