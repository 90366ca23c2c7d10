/*
 * Shows the scanner engine model by asking NorbetoJNI for the scanner model code and mapping it to
 * a name in the result view.
 */
package com.example.kcproapp.kaicomjni;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * 获取当前条码定义
 */
public class JNIGetScanType extends BaseActivity {

    private TextView commontext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_common_test);
        commontext=findViewById(R.id.common_result);
        // Prints the machine code to standard output only and does not affect the displayed
        // result.
        System.out.println("scantype:::"+NorbetoJNI.getInstance(this).GetMachineCode());
        // Codes 0, 2 and 1 map to SE955, SE4500 and SE950, and any other code leaves the view with
        // its layout text. Each branch calls GetScannerModel again rather than reusing one value.
        if(NorbetoJNI.getInstance(this).GetScannerModel() == 0){
            commontext.setText("SE955");
        }else if(2 == NorbetoJNI.getInstance(this).GetScannerModel()){
            commontext.setText("SE4500");
        }else if(1 == NorbetoJNI.getInstance(this).GetScannerModel()) {
            commontext.setText("SE950");
        }
    }
}
