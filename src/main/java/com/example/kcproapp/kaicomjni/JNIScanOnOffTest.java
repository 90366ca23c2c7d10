/*
 * Manual scan test screen that sends key releases to the scanning methods it inherits from
 * ScanActivity. The shoulder or mode keys start a scan and the delete key stops it.
 */
package com.example.kcproapp.kaicomjni;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.view.ScanActivity;

/**
 * 扫描开关测试
 */
public class JNIScanOnOffTest extends ScanActivity {

    private TextView commontext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_common_test);
        commontext=findViewById(R.id.common_result);
        commontext.setText("按扫描键开始扫描，右功能键停止扫描");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts on key release. L1, R1 and MODE all start a scan, DEL stops it, and other keys are
        // ignored here.
        switch(keyCode){
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_R1:
            case KeyEvent.KEYCODE_BUTTON_MODE:
                startScan();
                break;
            case KeyEvent.KEYCODE_DEL:
                stopScan();
                break;
            default:
                break;
        }
        // Every key, handled or not, still goes on to ScanActivity's onKeyUp so its own key
        // handling runs.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onScanResults(String result) {
        // Only delegates to ScanActivity, and this screen adds nothing to the result handling.
        super.onScanResults(result);

    }
}
