/*
 * Scans barcodes into an edit box and initialises the attached scan head. A hardware scan key
 * pressed inside the edit box starts a scan through ScanActivity. onScanResults forwards each
 * result through handler, so the sound and the text update happen in handleMessage. The second
 * button picks an initialisation by device model and by the scan-head id from NorbetoJNI, writes
 * scanner parameters and reports the outcome in textview, sometimes after a delayed readback
 * posted on the same handler. For id 6, init_4313 tallies good replies in the shared fields ack
 * and n4313init.
 */
package com.example.kcproapp.activity.hard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.manager.SoundManager;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.DexEditText;
import com.example.kcproapp.view.ScanActivity;

import norbeto.android.app.NorbetoJNI;

@SuppressLint("HandlerLeak")
public class HhpCollectDataActivity extends ScanActivity{
    private DexEditText scanResult;
    private Context mContext;
    private TextView textview;
    private Button btn2;
    /**
     * Request code sent with the still-image camera intent.
     */
    private static final int PHOTH_RESULT = 202;
    /**
     * Number of replies accepted by init_4313 during one press of the second button; it is reset
     * to 0 before each run.
     */
    private int n4313init = 0;
    private NorbetoJNI jni ;
    private int model = 0;
    /**
     * Latest reply from the string form of SetScannerPara; init_4313 reads it right after each
     * call.
     */
    private String ack = null ;
    /**
     * Receives scan results on the main looper. SCAN_RESULT carries the decoded string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_RESULT:
                    // A null or empty result counts as a failed scan: only the failure sound plays
                    // and the edit box keeps its old text.
                    if (null == msg.obj || msg.obj.toString().equals("")) {
                        SoundManager.getInstance(HhpCollectDataActivity.this).playFailureSound();
                    } else {
                        SoundManager.getInstance(HhpCollectDataActivity.this).playSuccessSound();
                        scanResult.setText(msg.obj.toString());
                        Helper.setCursorEnd(scanResult);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hhp_collect_data);
        textview = (TextView) findViewById(R.id.scantype_text);
        mContext = this ;
        // Read once here; the final else of the second button uses this stored id, while the other
        // branches ask NorbetoJNI again on each click.
        model = NorbetoJNI.getInstance(mContext).getmScanModel();
        textview.setText("库版本："+NorbetoJNI.getInstance(mContext).getlibVer());
        initTitle(R.string.collect_data);
        scanResult = (DexEditText) findViewById(R.id.scan_code_edit);
        btn2 = (Button) findViewById(R.id.button2);
        scanResult.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 扫描键按下时触发扫描
                if (( keyCode == KeyEvent.KEYCODE_BUTTON_MODE||keyCode == KeyEvent.KEYCODE_BUTTON_L1||keyCode == KeyEvent.KEYCODE_BUTTON_R1||keyCode == KeyEvent.KEYCODE_F7) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When isTrigger() returns true only the scanning toast shows, so no second
                    // startScan is issued.
                    if (isTrigger()) {
                        Helper.showToast(HhpCollectDataActivity.this, R.string.scaning);
                    } else {
                        startScan();
                    }
                    Log.v("#####################",""+NorbetoJNI.getInstance(mContext).getmScanModel());
                } else {
                    // The centre key's action is not checked, so both its key-down and key-up call
                    // stopScan.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        stopScan();
                    }
                }
                // Returning false leaves the key event unconsumed, so the edit box and the
                // activity still handle it.
                return false;
            }
        });

        View backView = this.findViewById(R.id.back_btn);
        backView.setOnClickListener(new OnClickBackFinishListener(HhpCollectDataActivity.this));
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent i = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                // Starts the camera screen with request code PHOTH_RESULT, that is 202.
                HhpCollectDataActivity.this.startActivityForResult(i, PHOTH_RESULT);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The model name must equal "420" exactly; on that model this path runs whatever
                // the scan-head id is.
                if (Build.MODEL.equals("420"))
                {
                    NorbetoJNI.getInstance(mContext).SetScannerParameter(0x0f);
                    // 0x88 is read back 2 s later, without holding up the UI.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if( NorbetoJNI.getInstance(mContext).GetScannerPara(0x88)==99)
                            {
                                System.out.println("##################0x88--99");
                                textview.setText("WDT420-UE966初始化成功！");
                            }
                            System.out.println("##################---------------------");
                        }
                    }, 2000);
                }
                else if (NorbetoJNI.getInstance(mContext).getmScanModel() == 0) {
                    // Scan-head id 0: four parameters are written in order, then the click handler
                    // waits 500 ms before showing the head type; no readback is checked.
                    Log.v("kai","######################6666##########se955 ");
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x88, 99);
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x11, 0);
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x4e, 1);
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x43, 1);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    textview.setText("扫描头类型：SE955");
                } else if (NorbetoJNI.getInstance(mContext).getmScanModel() == 4) {
                    // Id 4 writes one parameter; the head type shows only when the delayed
                    // runnable runs, 5 s later.
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x88, 99);
                    // Logs the 0x88 readback 5 s later, without holding up the UI.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("ScanPara", "###############UE966 获取扫描头时间#####:" + NorbetoJNI.getInstance(mContext).GetScannerPara(0x88));
                            textview.setText("扫描头类型：UE966");
                        }
                    }, 5000);
                } else if (NorbetoJNI.getInstance(mContext).getmScanModel() == 3) {
                    // Id 3 writes 50 to 0x88 and waits 500 ms before logging the readback; the
                    // type text is shown whatever that readback is.
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x88, 50);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.v("ScanPara", "####MDL2001 扫描时间#####" + NorbetoJNI.getInstance(mContext).GetScannerPara(0x88));
                    textview.setText("扫描头类型：MDL2001");
                } else if (NorbetoJNI.getInstance(mContext).getmScanModel() == 6) {  //n4313
                    // command[i] is sent with parameter[i], so both arrays must keep the same
                    // length and order; the first two commands are paired with empty strings.
                    String command[] = {"DEFOVR", "DEFALT", "PRECA", "SUFCA", "AOSMPT", "128MIN", "UPENSX", "UPECKX"};
                    String parameter[] = {"","","2","2","20000","1","1","1"};
                    // Reset so a repeated press counts only this run's replies.
                    n4313init = 0;
                    for(int i=0;i<command.length;i++){
                        // Each reply is checked before the next command overwrites ack.
                        ack = NorbetoJNI.getInstance(mContext).SetScannerPara(command[i],parameter[i]);
                        System.out.println("#######defalt"+i+":"+ack+" "+n4313init);
                        init_4313();
                    }
                    // Success needs all eight replies to be accepted; a single bad reply gives the
                    // failure text.
                    if(n4313init == 8){
                        textview.setText("扫描头N4313初始化成功");
                    } else {
                        textview.setText("扫描头N4313初始化失败请重试");
                    }
                } else if (NorbetoJNI.getInstance(mContext).getmScanModel() == 8)
                {
                    // Id 8 writes five parameters and then reads back four of them to decide the
                    // result.
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x88, 99);
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x4E,2);
                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x11,1);

                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x07,1);

                    NorbetoJNI.getInstance(mContext).SetScannerPara(0x37,0);

                    {
                        // result1 turns true at the first check that passes and then stays true,
                        // because each later test is skipped once it is true. For example, a 0x88
                        // readback of 255 means the other three reads never happen and success is
                        // shown.
                        boolean result1;
                        result1=false;
                        if(NorbetoJNI.getInstance(mContext).GetScannerPara(0x88)==255)
                        {
                            result1=true;
                        }
                        if ((!result1)&&(NorbetoJNI.getInstance(mContext).GetScannerPara(0x4E)  != 2))
                        {
                            result1=false;
                        }
                        else
                        {
                            result1=true;
                        }
                        if ((!result1)&&(NorbetoJNI.getInstance(mContext).GetScannerPara(0x11)  != 1))
                        {
                            result1=false;
                        }
                        else
                        {
                            result1=true;
                        }
                        if ((!result1)&&(NorbetoJNI.getInstance(mContext).GetScannerPara(0x07)  != 1))
                        {
                            result1=false;
                        }
                        else
                        {
                            result1=true;
                        }

                        if (result1) {
                            textview.setText("扫描头EM1350初始化成功");
                        } else {
                            // The 0x4E value appended here is a fresh read, not the value tested
                            // above.
                            textview.setText("扫描头EM1350初始化失败"+NorbetoJNI.getInstance(mContext).GetScannerPara(0x4E) );
                        }
                    }
                } else {
                    // Ids 2 and 9 need no setup; any other id is reported as unknown, together
                    // with its number.
                    if(model == 2||model == 9){
                        textview.setText("二维头不需要初始化 "+model);
                    } else {
                        textview.setText("未知扫描头 需要适配 ID:"+model);
                    }
                }
            }

        });


    }

    /**
     * Turns each byte of the default-charset encoding into two uppercase hex digits, high nibble
     * first: "A" is byte 0x41 and gives "41". Masking with 0xF0 before the shift keeps negative
     * bytes in range, so byte -1 gives "FF". An empty string gives an empty result.
     */
    public static String str2HexStr(String str)
    {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++)
        {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * Hex-encodes the second-to-last character of ack and counts it when that gives "06". A missing
     * or shorter reply is not counted.
     */
    public void init_4313(){
        if(ack != null && ack.length() >= 2 && str2HexStr(ack.substring(ack.length()-2,ack.length()-1)).equals("06")){
            n4313init ++;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Key 5 logs the current 0x88 readback and then calls SetScannerParameter(0).
        if(keyCode == KeyEvent.KEYCODE_5){
            System.out.println("##################0x88"+" = "+NorbetoJNI.getInstance(mContext).GetScannerPara(0x88));
            NorbetoJNI.getInstance(mContext).SetScannerParameter(0);
            System.out.println("##################---------------------");
        }
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back finishes the screen, and the event is still passed on to super.onKeyDown.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScanResults(String str) {
        // The result is only packaged here; scanResult is changed later in handleMessage, on the
        // looper the handler was bound to when the activity was built.
        Message msg = handler.obtainMessage();
        msg.what = SCAN_RESULT;
        msg.obj = str;
        System.out.println("################onScanResults:str="+str+".");
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped before the base class tears the screen down.
        stopScan();
        super.onDestroy();
    }

}
