/*
 * Shows the device's Bluetooth MAC address in a text view, with a back button that closes the
 * screen.
 */
package com.example.kcproapp.activity.property;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * @description 用来显示蓝牙MAC地址
 */
public class PhpBlueMac extends BaseActivity{
    private TextView macText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.php_blue_mac);
        findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
        macText = (TextView)findViewById(R.id.blue_mactext);
        // The address is read once, when the screen is created.
        macText.setText(getBlueMacAdress());
    }


    //获取蓝牙MAC地址
    private String getBlueMacAdress() {
        // Needs a device with Bluetooth, since getDefaultAdapter returns null when there is no
        // adapter.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.getAddress();
    }
}
