/*
 * UHF RFID reader test screen. Each button calls mJni to power the reader on, poll a single tag,
 * read or write the EPC, or get or set the PA power and modem threshold. The reader answers
 * asynchronously through the overloaded onRfidResult callbacks, one per response type, which fill
 * the text fields. A single-poll response plays a beep, shows the EPC and sends selectTag with it.
 * The reader is switched off on pause, and the beep player is released on destroy.
 */
package com.example.kcproapp.activity.hard;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.boogoob.uhf.protocol.utils.ConvertUtils;
import com.boogoob.uhf.protocol.utils.ProtocolUtils;
import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import java.io.IOException;

import norbeto.android.app.NorbetoRfidJNI;

import org.apache.commons.lang3.StringUtils;

public class HhpUhfTestActivity extends BaseActivity implements NorbetoRfidJNI.RfidCallBack {

	private Button openuhf,uhf_scan,readuhf,writeuhf,pa_read,pa_write,modem_read,modem_write;
	private TextView cmdresult;
	private EditText scanresult,pa_et,modem_et;

	private MediaPlayer mediaPlayer;
	/**
	 * Applied to both left and right channels, scaling the beep to a tenth of full player volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Created in onCreate before any button can be pressed; every listener below depends on it.
	 */
	NorbetoRfidJNI mJni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_uhf_test);
		initTitle(R.string.uhf_test);

		initView();
		initBeepSound();
		mJni = new NorbetoRfidJNI(getApplicationContext());
		// Registers this activity so each response type reaches the matching onRfidResult
		// overload.
		mJni.setRfidCallBack(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The reader is powered off whenever the screen leaves the foreground, and onResume does
		// not power it back on, so the open button must be pressed again after returning.
		mJni.setRfidOff();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a failed beep setup, and nulling the field prevents a second
		// release.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	private void initView(){
		openuhf = (Button) findViewById(R.id.openuhf);
		uhf_scan = (Button) findViewById(R.id.scanuhf);
		readuhf = (Button) findViewById(R.id.readuhf);
		writeuhf = (Button) findViewById(R.id.writeuhf);
		cmdresult = (TextView) findViewById(R.id.cmdresult);
		scanresult = (EditText) findViewById(R.id.scanresult);

		pa_read = (Button) findViewById(R.id.pa_read);
		pa_write = (Button) findViewById(R.id.pa_write);
		modem_read = (Button) findViewById(R.id.modem_read);
		modem_write = (Button) findViewById(R.id.modem_write);	
		pa_et = (EditText) findViewById(R.id.pa);
		modem_et = (EditText) findViewById(R.id.modem);
		
		openuhf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mJni.setRfidOn();
			}
		});
		
		uhf_scan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cmdresult.setText("扫描中...");
				// The tag's EPC arrives later in onRfidResult(RespPollingSingle).
				mJni.startPollSingle();
			}
		});
		
		readuhf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the same 0 and 8 arguments as the write button; the data is shown through
				// the RespTagDataRead callback.
				mJni.epcRead(0, 8);
			}
		});
		
		writeuhf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes whatever scanresult holds (the last poll or read result, or text the user
				// typed), without trimming.
				mJni.epcWrite(scanresult.getText().toString(), 0, 8);
			}
		});
		
		pa_read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mJni.getPa();
			}
		});
		
		pa_write.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setPa receives the text without leading or trailing spaces.
				mJni.setPa(StringUtils.trim(pa_et.getText().toString()));
				
			}
		});
		
		modem_read.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mJni.getModem();
			}
		});
		
		modem_write.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the PA value, the modem text is sent untrimmed.
				mJni.setModem(modem_et.getText().toString());
				
			}
		});
		
	}
	
	
	private void initBeepSound() {
		// The guard keeps repeated calls from creating a second player.
		if (mediaPlayer == null) {
			// 提示音在音乐流上播放
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// Prepared synchronously here so that start() in playBeepSound can play at once.
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With the field null, playBeepSound does nothing and polling continues silently.
				mediaPlayer = null;
			}
		}
	}
	
	private void playBeepSound() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds to the start after each beep, ready for the next start call.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onRfidResult(RespModemGet respModemGet) {
		// Threshold as lowercase hex, left-padded with zeros to 4 digits: 31 becomes "1f" and then
		// "001f". Longer values are not truncated.
		modem_et.setText(StringUtils.leftPad(Integer.toHexString(respModemGet.getThreshold()), 4, "0"));
		
	}

	@Override
	public void onRfidResult(RespModemSet respModemSet) {
		// On failure nothing is shown and the previous message stays.
		if(respModemSet.isSuccess()){
			cmdresult.setText("Modem设置成功");
		}
		
	}

	@Override
	public void onRfidResult(RespTagDataWrite respTagDataWrite) {
		if(respTagDataWrite.isSuccess()){
			cmdresult.setText("数据写入成功");
		}
		
	}

	@Override
	public void onRfidResult(RespPaPowerSet respPaPowerSet) {
		if(respPaPowerSet.isSuccess()){
			cmdresult.setText("Pa设置成功");
		}
		
	}

	@Override
	public void onRfidResult(RespPaPowerGet respPaPowerGet) {
		// The raw PA power value is converted by paPowerToDbm before display.
		pa_et.setText(ProtocolUtils.paPowerToDbm(respPaPowerGet.getPaPower()));
		
	}

	@Override
	public void onRfidResult(RespTagSelect respTagSelect) {
		if(respTagSelect.isSuccess()){
			cmdresult.setText("标签选中成功");
		}
		
	}

	/**
	 * Error and polling-stop responses are received but change nothing on screen.
	 */
	@Override
	public void onRfidResult(RespTagDataError respTagDataError) {
		
		
	}

	@Override
	public void onRfidResult(RespDeviceInfo respDeviceInfo) {
		Log.i("xlf", "RespDeviceInfo");
		cmdresult.setText("设备打开成功");
		
	}

	@Override
	public void onRfidResult(final RespTagDataRead respTagDataRead) {
		
		// The read data values are converted to a string and replace the field's text.
		scanresult.setText( ConvertUtils.integerToString(respTagDataRead.getDt()));
	}

	@Override
	public void onRfidResult(final RespPollingSingle respPollingSingle) {
		// The beep plays first; the same EPC string is then shown and sent to selectTag, whose
		// response sets the selected message.
		playBeepSound();
		
		scanresult.setText( ConvertUtils.integerToString(respPollingSingle.getEpc()));
		mJni.selectTag(ConvertUtils.integerToString(respPollingSingle.getEpc()));
		
	}

	@Override
	public void onRfidResult(RespPollingStop respPollingStop) {
		
		
	}
}
