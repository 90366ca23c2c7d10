/*
 * Shows the device's platform model: on create it asks NorbetoJNI for the platform code and writes
 * one of two model names into the shared result text view.
 */
package com.example.kcproapp.kaicomjni;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * 获取当前平台对应的型号
 */
public class JNIGetPlatform extends BaseActivity {

    private TextView commontext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_common_test);
        commontext=findViewById(R.id.common_result);
        // A code of 1 shows WDT420, and any other value, including an unexpected code, falls
        // through to WDT585.
        if(1==NorbetoJNI.getInstance(this).GetPlatform()){
            commontext.setText("WDT420");
        }else{
            commontext.setText("WDT585");
        }
    }


}
