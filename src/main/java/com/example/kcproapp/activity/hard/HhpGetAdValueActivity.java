/*
 * Shows battery state on screen from the system battery broadcast. onCreate looks up the text view
 * and takes a first NorbetoJNI voltage reading, then registers mBatInfoReceiver, which rewrites
 * the whole summary on each broadcast. onDestroy unregisters the receiver. A broadcast reporting a
 * full battery also overwrites a timestamp in a file on external storage. When handler receives
 * UPDATE_AD, it replaces the text with the NorbetoJNI voltage alone.
 */
package com.example.kcproapp.activity.hard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norbeto.android.app.NorbetoJNI;

/**
 * Shows level, voltage, status, health and temperature from ACTION_BATTERY_CHANGED, plus the
 * voltage reported by NorbetoJNI.
 */
public class HhpGetAdValueActivity extends BaseActivity   //电池电量测试
{
	private TextView advalue_text;
	/**
	 * Message code handled by handler, which posts it again 1000 ms later each time, so once sent
	 * it repeats every second.
	 */
	private static final int UPDATE_AD = 0xAD;
	private int adv;
	private int BatteryN;
	private String BatteryStatus; // 电池状态
	private String BatteryHealth; // 电池健康程度
	private int BatteryV;
	/**
	 * Raw temperature extra, in tenths of a degree Celsius, held as a double for the 0.1 scaling
	 * when shown.
	 */
	private double BatteryT;
	File file1;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hhp_get_advalue);
        initTitle(R.string.ad_sample_test);
    	System.out.println("#######AD采样测试");
        initWidget();
        
        
        //注册电池信息更新广播
		IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    	// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
	    	// registering, without waiting for a change.
	    	registerReceiver(mBatInfoReceiver, batteryfilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(mBatInfoReceiver);
    }

    private void initWidget() 
    {	    
    	advalue_text = (TextView)findViewById(R.id.advalue);
	    // First reading only; handler refreshes adv later, while the receiver takes its own fresh
	    // reading for its text.
	    adv = NorbetoJNI.getInstance(this).GetBatteryVoltage();  //电量
   }
   
   
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
    {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if(Intent.ACTION_BATTERY_CHANGED.equals(action))
			{
				// Each of these extras falls back to 0 when the broadcast lacks it.
				BatteryN = intent.getIntExtra("level", 0);  //获取当前电量
				BatteryV = intent.getIntExtra("voltage", 0);  //获取当前电压
				BatteryT = intent.getIntExtra("temperature", 0);  //获取当前温度
				// A status not listed here leaves BatteryStatus unchanged; before any match it is
				// null, and the text then shows "null".
				switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					BatteryStatus = "未知道状态";
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					BatteryStatus = "充电状态";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					BatteryStatus = "放电状态";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					BatteryStatus = "未充电";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					BatteryStatus = "充满电";
					// Runs on every broadcast that reports full, so the file holds only the latest
					// time.
					writefile();
					break;
				}
				
				// Health values not listed, such as cold, keep the previous text.
				switch (intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					BatteryHealth = "未知错误";
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					BatteryHealth = "状态良好";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					BatteryHealth = "电池过热";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					BatteryHealth = "电池没有电";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					BatteryHealth = "电池电压过高";
					break;
				}
				// Temperature is scaled by 0.1, so a raw 253 prints as about 25.3.
				advalue_text.setText("目前电量为" + BatteryN+ "% --- "+BatteryStatus+"\n" +
						"标准接口电压为" + BatteryV + "mV --- "+BatteryHealth+"\n" +
						"温度为"+ BatteryT*0.1 + "℃" +"\n"+
						"Kaicom接口电压"+NorbetoJNI.getInstance(HhpGetAdValueActivity.this).GetBatteryVoltage()+"mV");
			}
			
		}
    	
    };
    private void writefile(){   
    	System.out.println("shutdown_time");

        // The writer opens this fixed path with append set to false, so each call replaces the
        // earlier content.
        file1 = new File("/sdcard/file_ad.txt");
        Log.v("ad", "###################充电满");

            try (FileWriter writer = new FileWriter(file1, false))
            {
               // The timestamp has month, day and time but no year; an IOException is only
               // printed.
               writer.write("充电满"+  new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
            } catch (IOException e)
            {
                e.printStackTrace();
            }

    }
    /**
     * Each UPDATE_AD rereads the Norbeto voltage and shows it alone, replacing the battery summary.
     */
    private Handler handler = new Handler()
    {
    	public void handleMessage(android.os.Message msg) 
    	{
    		switch (msg.what) 
    		{
			case UPDATE_AD:
				adv = NorbetoJNI.getInstance(HhpGetAdValueActivity.this).GetBatteryVoltage();
				advalue_text.setText(adv+"mV");
				handler.sendEmptyMessageDelayed(UPDATE_AD, 1000);
				break;

			default:
				break;
			}
    		
    	}; 
    };
}
