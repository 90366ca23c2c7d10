package com.example.kcproapp.kaicomjni;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.ScanActivity;

import norbeto.android.app.NorbetoJNI;

public class JNISetScanParam extends ScanActivity {

    private EditText scantype;
    private EditText scantime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_setscanparam);
        // The timeout and parameter are set before startScan, so this scan already uses them.
        NorbetoJNI.getInstance(this).SetScannerTimerOut(10);
        NorbetoJNI.getInstance(this).SetScannerParameter(0);
        startScan();
        // Debug output of the scanning state right after the scan is started.
        System.out.println("+++xxx::"+NorbetoJNI.getInstance(this).GetScannerIsScanning());

    }

    /**
     * findViewById is called on the EditText fields, not assigned to them, and these fields are
     * still null here.
     */
    private void initwidget() {
        scantype.findViewById(R.id.scanmodule);
        scantime.findViewById(R.id.scan_time);
    }

    private void initListener(){
        scantype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectScanType();
            }
        });
    }
    private void  SelectScanType(){

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key 110 calls SetScannerRetriger, and the event still goes to ScanActivity afterwards.
        if(KeyEvent.KEYCODE_BUTTON_MODE==keyCode){
            NorbetoJNI.getInstance(this).SetScannerRetriger();
        }
        return super.onKeyUp(keyCode, event);
    }
}
