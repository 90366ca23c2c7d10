/*
 * Takes a package name typed by the user and sends it in a system broadcast that asks for that
 * package to be allowed to install, with the permit switch set to on.
 */
package com.example.kcproapp.activity.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kcproapp.activity.R;

/**
 * @description 白名单-----允许安装APP
 */
public class PhpApk_allowApkInstall extends Activity {
    private Button saveButton;//保存按钮
    private EditText packagename;//包名编辑框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_php_apk_allow_apk_install);
        packagename = (EditText)findViewById(R.id.package_name);
        saveButton = (Button)findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packag = packagename.getText().toString();
                // Only a completely empty field is rejected; text made only of spaces is sent as
                // typed.
                if(packag.equals("")){
                    Toast.makeText(getApplicationContext(), "请输入包名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the same action and extras as the whitelist screen, but carries a single
                // package name with no trailing comma.
                Intent intent = new Intent("com.android.apk.premit_settings");
                intent.putExtra("pda_apk_premit", packag);
                intent.putExtra("pda_apk_premit_switch", "on");
                getApplicationContext().sendBroadcast(intent);
                // The success message appears as soon as the broadcast is sent; the code does not
                // wait for any receiver to reply.
                Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
