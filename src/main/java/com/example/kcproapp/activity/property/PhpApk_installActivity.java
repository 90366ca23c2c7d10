/*
 * Test screen for APK installation controls, where each button calls the JNI singleton or opens a
 * sub-screen. Three int fields hold per-button state that lasts only as long as this activity
 * instance, so each new instance starts from the same positions. The install-manager button and
 * the silent-install button each flip a 1/-1 flag after every press, so their presses alternate
 * between two calls. The prompt button steps a counter through four configurations. Two more
 * buttons open the whitelist screen and the allow-install screen.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import norbeto.android.app.NorbetoJNI;

/**
 * @description 安装APK
 */
public class PhpApk_installActivity extends BaseActivity {
    Context mContext;
    /**
     * Starts at 1, so the first press turns the install manager on; it is negated after every
     * press and so alternates between 1 and -1.
     */
    private int apk_install_flag = 1;
    /**
     * Index 0 to 3 of the next prompt configuration to send; it wraps back to 0 after 3.
     */
    private int apk_install_btn_flag = 0;
    /**
     * Same 1/-1 toggle as apk_install_flag; the first press passes false to the silent install
     * call.
     */
    private int apk_install_silent_flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.php_item3_data);
        initTitle(R.string.apk_install);
        // Kept in a field so the anonymous listeners and the toast helpers can reach the JNI
        // singleton and show toasts.
        mContext = this;
        iniwWidget();
    }


    private void iniwWidget() {
        final Button apk_install_btn = (Button) findViewById(R.id.apk_install);

        final Button get_apk_install_staus_btn = (Button) findViewById(R.id.get_apk_install_staus);

        final Button apk_install_isbtn = (Button) findViewById(R.id.apk_install_isbtn);

        final Button apk_install_silence_btn = (Button) findViewById(R.id.apk_install_silence);

        final Button apk_install_whitelist_btn = (Button) findViewById(R.id.apk_install_whitelist);

        final Button apk_allow_install_btn = (Button) findViewById(R.id.apk_allow_install);

        /**
         * 返回退出
         */
        findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));


        // 允许/禁止apk静默安装---activity1.
        apk_install_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (apk_install_flag == 1) {
                    NorbetoJNI.getInstance(mContext).TurnOnInstallManager();
                    Toast_main1(R.string.open_apk_install_staus);
                } else {
                    NorbetoJNI.getInstance(mContext).TurnOffInstallManager();
                    Toast_main1(R.string.close_apk_install_staus);
                }
                // The flag is flipped after the call no matter what the call did, so it tracks
                // button presses, not the manager's real state: 1 gives on, then -1 gives off,
                // then 1 gives on again.
                apk_install_flag = -apk_install_flag;
            }
        });


        // 查询APK安装状态
        get_apk_install_staus_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a return value of exactly 1 is shown as open; any other value is shown as
                // closed.
                int ret = NorbetoJNI.getInstance(mContext).GetStatusInstallManager();
                if (ret == 1) {
                    Toast_main2("APK安装状态: 打开");
                } else {
                    Toast_main2("APK安装状态: 关闭");
                }

            }
        });

        // 修改静默安装弹出提示框--------activity2.
        apk_install_isbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each press sends the argument for the current step and then advances, so
                // successive presses pass 0, 90, 10, 80 and then 0 again.
                switch (apk_install_btn_flag) {
                    case 0:
                        NorbetoJNI.getInstance(mContext).CfgInstallManager(0);
                        Toast_main1(R.string.apk_install_recovery);
                        break;
                    case 1:
                        NorbetoJNI.getInstance(mContext).CfgInstallManager(90);
                        Toast_main1(R.string.apk_install_unbutton);
                        break;
                    case 2:
                        NorbetoJNI.getInstance(mContext).CfgInstallManager(10);
                        Toast_main1(R.string.apk_install_uncancel);
                        break;
                    case 3:
                        NorbetoJNI.getInstance(mContext).CfgInstallManager(80);
                        Toast_main1(R.string.apk_install_unfinish);
                        break;
                }
                // Wrapping right after the increment keeps the counter in 0..3, so the switch
                // always matches one of its cases.
                apk_install_btn_flag += 1;
                if (apk_install_btn_flag >= 4) {
                    apk_install_btn_flag = 0;
                }
            }

        });

        // 静默安装---开启/关闭模式---activity2.
        apk_install_silence_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches install a.apk from the root of external storage and differ only in
                // the boolean; the toast is shown before the call.
                if (apk_install_silent_flag == 1) {
                    Toast_main1(R.string.apk_install_silent_unopen);
                    NorbetoJNI.getInstance(mContext)
                            .NorbetoInstallApkWithSilence(
                                    Environment.getExternalStorageDirectory().toString() + "/a.apk",
                                    false);
                } else {
                    Toast_main1(R.string.apk_install_silent_open);
                    NorbetoJNI.getInstance(mContext)
                            .NorbetoInstallApkWithSilence(
                                    Environment.getExternalStorageDirectory().toString() + "/a.apk",
                                    true);
                }
                apk_install_silent_flag = -apk_install_silent_flag;
            }
        });

        // 应用白名单---activity3.
        apk_install_whitelist_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhpApk_installActivity.this,
                        PhpApk_whitelistActivity.class);
                startActivity(intent);
            }
        });

        // 允许安装APP选项
        apk_allow_install_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhpApk_installActivity.this,
                        PhpApk_allowApkInstall.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示字符串资源提示
     */
    private void Toast_main1(int inter) {
        // Takes a string resource id, while Toast_main2 takes literal text.
        Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示文本提示
     */
    private void Toast_main2(String inter) {
        Toast.makeText(mContext, inter, Toast.LENGTH_SHORT).show();
    }
}
