// Stand-in for the terminal vendor's device library (norbeto.android.app.NorbetoJNI), which is
// only on the device. It keeps what the app sets and hands it back through the matching getters;
// what only hardware produces (label in front of the scanner, HF RFID tag, battery voltage,
// platform and scan engine ids, library version) are fields that a test or a run sets.
package norbeto.android.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NorbetoJNI {

	/** Scan and HF RFID results. Scans use onScanResults(String); RFID finds use (String, int). */
	public interface ScanCallBack {
		void onScanResults(String result);

		void onScanResults(String result, int type);
	}

	/** Result type of an HF RFID find that read a tag id. */
	public static final int RFID_TAG_FOUND = 128;
	/** Result type of an HF RFID find with no tag in the field. */
	public static final int RFID_NO_TAG = 0;

	/** How long a scan decodes before its result is delivered. */
	private static final long DECODE_MILLIS = 100;

	private static NorbetoJNI sInstance;

	// Hardware inputs, set by tests or runs.
	private String label;
	private String rfidTag;
	private int batteryVoltage;
	private int platform;
	private int scannerModel;
	private int mScanModel;
	private String libVer;
	/** The scan engine's answer to a text menu command: ACK (0x06) takes it, NAK (0x15) refuses it. */
	private char menuAnswer;

	// Scanner.
	private ScanCallBack scanCallBack;
	private boolean scannerOn;
	/** The scan that is decoding, or null. */
	private Thread scan;
	private int scanStarts;
	private int scanStops;
	private int scannerTimerOut;
	private int scannerParameter;
	private final Map<Integer, Integer> scannerParas = new HashMap<Integer, Integer>();
	private final Map<String, String> scannerMenuParas = new HashMap<String, String>();
	private boolean scanMessage;
	private boolean scanMessageAddEnter;
	private boolean scanMessageAddTab;
	private boolean firstCharacter;
	private boolean downScannerMessage;

	// HF RFID.
	private ScanCallBack rfidCallBack;
	private boolean rfidOn;

	// System settings.
	private boolean statusBarExpand;
	private boolean usbDebug;
	private boolean installManager;
	private int installManagerCfg;
	private boolean screenLock;
	private boolean touchScreen;
	private boolean homeTouchScreen;
	private int lockKeyType;
	private boolean powerKeyWakeUp;
	private boolean keydownTone;
	private boolean randomTsEvent;
	private int randomTsEventTimeOut;
	private String machineCode;
	private String systemTime;
	private boolean rebootRequested;
	private boolean shutdownRequested;
	private boolean otaUpdateRequested;
	private String silentInstallApk;
	private boolean silentInstallOpen;
	private boolean browser;
	private boolean inputSwitch;
	private boolean appIcon;

	// Lights, battery sampling, earpiece.
	private final Map<Integer, Integer> gpio = new HashMap<Integer, Integer>();
	private boolean torchOn;
	private boolean batterySampleOpen;
	private boolean soundTestOn;
	private boolean wifiLed;
	private boolean gsmLed;

	private NorbetoJNI() {
		defaults();
	}

	/** The single instance; the context is not needed by the stand-in. */
	public static synchronized NorbetoJNI getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NorbetoJNI();
		}
		return sInstance;
	}

	/** Restores every default on the single instance, so tests start clean. */
	public static void reset() {
		getInstance(null).defaults();
	}

	private synchronized void defaults() {
		label = null;
		rfidTag = null;
		batteryVoltage = 3800;
		platform = 0;
		scannerModel = 0;
		mScanModel = 0;
		libVer = "1.0";
		menuAnswer = '\u0006';

		scanCallBack = null;
		scannerOn = false;
		scan = null;
		scanStarts = 0;
		scanStops = 0;
		scannerTimerOut = 0;
		scannerParameter = 0;
		scannerParas.clear();
		scannerMenuParas.clear();
		scanMessage = false;
		scanMessageAddEnter = false;
		scanMessageAddTab = false;
		firstCharacter = false;
		downScannerMessage = false;

		rfidCallBack = null;
		rfidOn = false;

		statusBarExpand = true;
		usbDebug = false;
		installManager = true;
		installManagerCfg = 0;
		screenLock = true;
		touchScreen = true;
		homeTouchScreen = true;
		lockKeyType = 0;
		powerKeyWakeUp = true;
		keydownTone = true;
		randomTsEvent = false;
		randomTsEventTimeOut = 0;
		machineCode = "";
		systemTime = null;
		rebootRequested = false;
		shutdownRequested = false;
		otaUpdateRequested = false;
		silentInstallApk = null;
		silentInstallOpen = false;
		browser = true;
		inputSwitch = true;
		appIcon = true;

		gpio.clear();
		torchOn = false;
		batterySampleOpen = false;
		soundTestOn = false;
		wifiLed = false;
		gsmLed = false;
	}

	// ---- Hardware inputs (test-facing) ----

	/** Places a barcode in front of the scanner; null or "" means nothing decodable. */
	public synchronized void setLabel(String label) {
		this.label = label;
	}

	/** Places an HF RFID tag id in the reader's field; null or "" removes it. */
	public synchronized void setRfidTag(String tagId) {
		this.rfidTag = tagId;
	}

	/** Battery voltage in mV that GetBatteryVoltage reports. */
	public synchronized void setBatteryVoltage(int mV) {
		this.batteryVoltage = mV;
	}

	/** Platform id that GetPlatform reports (1 WDT420, 2..5 other platforms; default 0). */
	public synchronized void setPlatform(int platform) {
		this.platform = platform;
	}

	/** Scan engine id that GetScannerModel reports (0 SE955, 1 SE950, 2 SE4500). */
	public synchronized void setScannerModel(int model) {
		this.scannerModel = model;
	}

	/** Scan engine id that getmScanModel reports (0 SE955, 3 MDL2001, 4 UE966, 6 N4313, 8 EM1350...). */
	public synchronized void setmScanModel(int model) {
		this.mScanModel = model;
	}

	/** The answer that the scan engine gives to each text menu command (0x06 ACK, 0x15 NAK). */
	public synchronized void setScannerMenuAnswer(char answer) {
		this.menuAnswer = answer;
	}

	/** Library version text that getlibVer reports. */
	public synchronized void setLibVer(String libVer) {
		this.libVer = libVer;
	}

	// ---- Scanner ----

	/** Registers the receiver of scan results. */
	public synchronized void setmScanCB(ScanCallBack callBack) {
		this.scanCallBack = callBack;
	}

	public synchronized void SetScannerOn() {
		scannerOn = true;
	}

	/** Powers the scanner off; a running scan stops. */
	public synchronized void SetScannerOff() {
		scannerOn = false;
		scan = null;
	}

	/**
	 * Starts a scan on a powered scanner. The scan decodes for DECODE_MILLIS on a thread of its
	 * own, then hands the label in front of the scanner ("" when there is none) to the registered
	 * callback's onScanResults(String); GetScannerIsScanning() is true until then. SetScannerStop
	 * and SetScannerOff end a pending scan without a result. Does nothing while the scanner is off.
	 */
	public synchronized void SetScannerStart() {
		if (!scannerOn) {
			return;
		}
		scanStarts++;
		scan = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(DECODE_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (NorbetoJNI.this) {
					if (scan != Thread.currentThread()) {
						return;
					}
					if (scanCallBack != null) {
						scanCallBack.onScanResults(label == null ? "" : label);
					}
					if (scan == Thread.currentThread()) {
						scan = null;
					}
				}
			}
		}, "scan");
		scan.start();
	}

	/** Triggers the scan again; acts as SetScannerStart. */
	public void SetScannerRetriger() {
		SetScannerStart();
	}

	public synchronized void SetScannerStop() {
		scan = null;
		scanStops++;
	}

	/** True from SetScannerStart until its result is delivered or the scan is ended. */
	public synchronized boolean GetScannerIsScanning() {
		return scan != null;
	}

	/** Laser-on time of a scan, in seconds. */
	public synchronized void SetScannerTimerOut(int seconds) {
		scannerTimerOut = seconds;
	}

	public synchronized void SetScannerParameter(int parameter) {
		scannerParameter = parameter;
	}

	/** Writes one numeric scan engine parameter; answers 1. */
	public synchronized int SetScannerPara(int command, int value) {
		scannerParas.put(command, value);
		return 1;
	}

	/** Reads a numeric scan engine parameter back; 0 when it was never written. */
	public synchronized int GetScannerPara(int command) {
		Integer v = scannerParas.get(command);
		return v == null ? 0 : v;
	}

	/**
	 * Sends a text menu command (N4313 engine). The reply echoes command and parameter followed by
	 * the engine's answer and '.', e.g. "PRECA2\u0006."; only an ACK (0x06) applies the command.
	 */
	public synchronized String SetScannerPara(String command, String parameter) {
		String p = parameter == null ? "" : parameter;
		if (menuAnswer == '\u0006') {
			scannerMenuParas.put(command, p);
		}
		return command + p + menuAnswer + ".";
	}

	public synchronized int GetScannerModel() {
		return scannerModel;
	}

	public synchronized int getmScanModel() {
		return mScanModel;
	}

	public synchronized void TurnOnScanMessage() {
		scanMessage = true;
	}

	public synchronized void TurnOffScanMessage() {
		scanMessage = false;
	}

	public synchronized void TurnOnScanMessageAddEnter() {
		scanMessageAddEnter = true;
	}

	public synchronized void TurnOffScanMessageAddEnter() {
		scanMessageAddEnter = false;
	}

	public synchronized void TurnOnScanMessageAddTab() {
		scanMessageAddTab = true;
	}

	public synchronized void TurnOffScanMessageAddTab() {
		scanMessageAddTab = false;
	}

	public synchronized void TurnOnOffFirst_character(boolean on) {
		firstCharacter = on;
	}

	/** Key mode where the laser stays on for the timeout after the key is released. */
	public synchronized void TurnOnDownScannerMessage() {
		downScannerMessage = true;
	}

	public synchronized void TurnOffDownScannerMessage() {
		downScannerMessage = false;
	}

	// ---- HF RFID ----

	/** Registers the receiver of RFID finds (onScanResults(String, int)). */
	public synchronized void setmRfidCB(ScanCallBack callBack) {
		this.rfidCallBack = callBack;
	}

	public synchronized void SetRfidOn() {
		rfidOn = true;
	}

	public synchronized void SetRfidOff() {
		rfidOn = false;
	}

	/**
	 * Looks for a tag once. With the reader on, the callback gets synchronously
	 * onScanResults(tagId, 128), or onScanResults("", 0) when no tag is in the field.
	 * Does nothing while the reader is off.
	 */
	public void FindRfidTag() {
		ScanCallBack cb;
		String tag;
		synchronized (this) {
			if (!rfidOn) {
				return;
			}
			cb = rfidCallBack;
			tag = rfidTag;
		}
		if (cb == null) {
			return;
		}
		if (tag != null && tag.length() > 0) {
			cb.onScanResults(tag, RFID_TAG_FOUND);
		} else {
			cb.onScanResults("", RFID_NO_TAG);
		}
	}

	// ---- Platform, battery, lights, earpiece ----

	public synchronized int GetPlatform() {
		return platform;
	}

	public synchronized String getlibVer() {
		return libVer;
	}

	/** Battery voltage in mV. */
	public synchronized int GetBatteryVoltage() {
		return batteryVoltage;
	}

	public synchronized void SetBatterySampleOpen() {
		batterySampleOpen = true;
	}

	public synchronized void SetBatterySampleClose() {
		batterySampleOpen = false;
	}

	/** Drives one GPIO pin; for the LEDs 0 lights and 1 darkens. */
	public synchronized void SetGPIOStatus(int pin, int value) {
		gpio.put(pin, value);
	}

	public synchronized void setTorchOnOff(boolean on) {
		torchOn = on;
	}

	/** Starts the earpiece (receiver) sound test. */
	public synchronized void RongQi_StartSoundTest() {
		soundTestOn = true;
	}

	public synchronized void RongQi_StopSoundTest() {
		soundTestOn = false;
	}

	/** WLAN data LED. */
	public synchronized void TurnOnWifiLed() {
		wifiLed = true;
	}

	public synchronized void TurnOffWifiLed() {
		wifiLed = false;
	}

	/** 1 when the WLAN data LED is lit, else 0. */
	public synchronized int GetStatusWifiLed() {
		return wifiLed ? 1 : 0;
	}

	/** GSM/GPRS data LED. */
	public synchronized void TurnOnGsmLed() {
		gsmLed = true;
	}

	public synchronized void TurnOffGsmLed() {
		gsmLed = false;
	}

	/** 1 when the GSM/GPRS data LED is lit, else 0. */
	public synchronized int GetStatusGsmLed() {
		return gsmLed ? 1 : 0;
	}

	// ---- System settings ----

	public synchronized void TurnOnStatusBarExpand() {
		statusBarExpand = true;
	}

	public synchronized void TurnOffStatusBarExpand() {
		statusBarExpand = false;
	}

	/** 1 when the status bar can be pulled down, else 0. */
	public synchronized int GetStatusBarExpand() {
		return statusBarExpand ? 1 : 0;
	}

	public synchronized void TurnOnUSBDebug() {
		usbDebug = true;
	}

	public synchronized void TurnOffUSBDebug() {
		usbDebug = false;
	}

	public synchronized int GetStatusUSBDebug() {
		return usbDebug ? 1 : 0;
	}

	public synchronized void TurnOnInstallManager() {
		installManager = true;
	}

	public synchronized void TurnOffInstallManager() {
		installManager = false;
	}

	/** 1 when APK installing is allowed, else 0. */
	public synchronized int GetStatusInstallManager() {
		return installManager ? 1 : 0;
	}

	/** Configures the installer's buttons (0 restores all; 90, 10, 80 hide some). */
	public synchronized void CfgInstallManager(int cfg) {
		installManagerCfg = cfg;
	}

	/** Installs an APK without asking; open says whether it is started afterwards. */
	public synchronized void NorbetoInstallApkWithSilence(String apkPath, boolean open) {
		silentInstallApk = apkPath;
		silentInstallOpen = open;
	}

	public synchronized void TurnOnScreenLock() {
		screenLock = true;
	}

	public synchronized void TurnOffScreenLock() {
		screenLock = false;
	}

	public synchronized int GetStatusScreenLock() {
		return screenLock ? 1 : 0;
	}

	public synchronized void Enable_touch_screen() {
		touchScreen = true;
	}

	public synchronized void Disable_touch_screen() {
		touchScreen = false;
	}

	public synchronized int GetStatusTouch_screen() {
		return touchScreen ? 1 : 0;
	}

	public synchronized void Enable_home_touch_screen() {
		homeTouchScreen = true;
	}

	public synchronized void Disable_home_touch_screen() {
		homeTouchScreen = false;
	}

	/** 1 when the home key and touch screen are enabled, else 0. */
	public synchronized int GetStatusHome_touch_screen() {
		return homeTouchScreen ? 1 : 0;
	}

	/** Allows the browser to run. */
	public synchronized void TurnOnBrowser() {
		browser = true;
	}

	public synchronized void TurnOffBrowser() {
		browser = false;
	}

	/** 1 when the browser is allowed, else 0. */
	public synchronized int GetStatusBrowser() {
		return browser ? 1 : 0;
	}

	/** Allows switching to the terminal's own input method. */
	public synchronized void TurnOnInputSwitch() {
		inputSwitch = true;
	}

	public synchronized void TurnOffInputSwitch() {
		inputSwitch = false;
	}

	/** 1 when the own input method switch is on, else 0. */
	public synchronized int GetStatusInputSwitch() {
		return inputSwitch ? 1 : 0;
	}

	/** Shows the application icons. */
	public synchronized void TurnOnAppIcon() {
		appIcon = true;
	}

	public synchronized void TurnOffAppIcon() {
		appIcon = false;
	}

	/** 1 when the application icons are shown, else 0. */
	public synchronized int GetStatusAppIcon() {
		return appIcon ? 1 : 0;
	}

	/** Unpacks the preinstalled files; there are none here. */
	public synchronized void TurnOnDecompression() {
	}

	/** Selects how the lock key acts (0 normal, 2 during key tests). */
	public synchronized void ChangeLockKeyType(int type) {
		lockKeyType = type;
	}

	public synchronized void CfgPowerKeyWakeUp() {
		powerKeyWakeUp = true;
	}

	public synchronized void CfgAnyKeyWakeUp() {
		powerKeyWakeUp = false;
	}

	/** 1 when only the power key wakes the terminal, 0 when any key does. */
	public synchronized int GetStatusWakeUp() {
		return powerKeyWakeUp ? 1 : 0;
	}

	public synchronized void enableKeydownTone() {
		keydownTone = true;
	}

	public synchronized void disableKeydownTone() {
		keydownTone = false;
	}

	public synchronized void SetRandomTsEventOn() {
		randomTsEvent = true;
	}

	public synchronized void SetRandomTsEventTimeOut(int timeOut) {
		randomTsEventTimeOut = timeOut;
	}

	public synchronized void SetMachineCode(String code) {
		machineCode = code;
	}

	/** The machine code last set; "" when none was set. */
	public synchronized String GetMachineCode() {
		return machineCode;
	}

	/** Sets the clock; the text is epoch milliseconds in decimal. */
	public synchronized void SetSystemTime(String millis) {
		systemTime = millis;
	}

	public synchronized void SetSystemReboot() {
		rebootRequested = true;
	}

	public synchronized void SetSystemShutdown() {
		shutdownRequested = true;
	}

	public synchronized void NorbetoOtaUpdate() {
		otaUpdateRequested = true;
	}

	// ---- Inspectors for effects the library has no getter for (test-facing) ----

	public synchronized boolean isScannerOn() {
		return scannerOn;
	}

	/** How many scans SetScannerStart (or SetScannerRetriger) began on a powered scanner. */
	public synchronized int getScanStarts() {
		return scanStarts;
	}

	/** How many times SetScannerStop was called. */
	public synchronized int getScanStops() {
		return scanStops;
	}

	public synchronized int getScannerTimerOut() {
		return scannerTimerOut;
	}

	public synchronized int getScannerParameter() {
		return scannerParameter;
	}

	/** Last parameter sent with a text menu command, or null. */
	public synchronized String getScannerMenuPara(String command) {
		return scannerMenuParas.get(command);
	}

	public synchronized boolean isScanMessageOn() {
		return scanMessage;
	}

	public synchronized boolean isScanMessageAddEnterOn() {
		return scanMessageAddEnter;
	}

	public synchronized boolean isScanMessageAddTabOn() {
		return scanMessageAddTab;
	}

	public synchronized boolean isFirstCharacterOn() {
		return firstCharacter;
	}

	public synchronized boolean isDownScannerMessageOn() {
		return downScannerMessage;
	}

	public synchronized boolean isRfidOn() {
		return rfidOn;
	}

	/** Last value written to the pin, or -1 when it was never written. */
	public synchronized int getGPIOStatus(int pin) {
		Integer v = gpio.get(pin);
		return v == null ? -1 : v;
	}

	public synchronized boolean isTorchOn() {
		return torchOn;
	}

	public synchronized boolean isBatterySampleOpen() {
		return batterySampleOpen;
	}

	public synchronized boolean isSoundTestOn() {
		return soundTestOn;
	}

	public synchronized int getInstallManagerCfg() {
		return installManagerCfg;
	}

	/** Path of the last silently installed APK, or null. */
	public synchronized String getSilentInstallApk() {
		return silentInstallApk;
	}

	public synchronized boolean isSilentInstallOpen() {
		return silentInstallOpen;
	}

	public synchronized int getLockKeyType() {
		return lockKeyType;
	}

	public synchronized boolean isKeydownToneOn() {
		return keydownTone;
	}

	public synchronized boolean isRandomTsEventOn() {
		return randomTsEvent;
	}

	public synchronized int getRandomTsEventTimeOut() {
		return randomTsEventTimeOut;
	}

	/** The text last given to SetSystemTime, or null. */
	public synchronized String getSystemTime() {
		return systemTime;
	}

	public synchronized boolean isRebootRequested() {
		return rebootRequested;
	}

	public synchronized boolean isShutdownRequested() {
		return shutdownRequested;
	}

	public synchronized boolean isOtaUpdateRequested() {
		return otaUpdateRequested;
	}
}
