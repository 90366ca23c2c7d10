/*
 * Menu screen for Bluetooth module testing, whose buttons each open another screen: the MAC
 * address display, decimal-point settings, and the screen behind the weight-test button.
 * initWidget must run before initListener because it assigns the button fields that initListener
 * uses. A fourth button, for the system Bluetooth settings, is hidden at start.
 */
package com.example.kcproapp.activity.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * @description 蓝牙模块界面
 */
public class PhpBlueModuleActivity extends BaseActivity {
    private Button blueSettingsBtn,blueMacAdress,decimalPointBtn;
    private Button weightTestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.php_blue_module);
        initTitle(R.string.blue_module_testing);
        initWidget();
        initListener();
    }

    /**
     * 按钮的监听
     */
    private void initListener() {
        // The button is hidden before its listener is set, so the Bluetooth settings shortcut
        // cannot be tapped unless this view is made visible again.
        blueSettingsBtn.setVisibility(View.GONE);
        blueSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Uses the platform's Bluetooth settings action, so whichever settings app handles
                // that action is opened.
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);

            }
        });

        blueMacAdress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PhpBlueModuleActivity.this, PhpBlueMac.class);
                startActivity(intent);
            }
        });

        decimalPointBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhpBlueModuleActivity.this,PhpSetDecimalPointActivity.class);
                startActivity(intent);
            }
        });

        // Even though its field is named weightTestBtn, this button opens PhpBlueSettingsActivity.
        weightTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PhpBlueModuleActivity.this, PhpBlueSettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
        blueSettingsBtn = (Button) findViewById(R.id.blue_settings);
        blueMacAdress = (Button)findViewById(R.id.blue_mac);
        decimalPointBtn = (Button)findViewById(R.id.decimal_point);
        weightTestBtn = (Button) findViewById(R.id.weight_test);
    }
}
