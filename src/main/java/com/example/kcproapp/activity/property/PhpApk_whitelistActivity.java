/*
 * Lists the installed apps and lets the user mark or unmark each one as whitelisted, sending the
 * full whitelist as a broadcast after every change. On creation, a background thread loads the
 * adapter and the app list, resets every app's saved flag in PreferencesHelper to false, and then
 * shows the list on the UI thread. A second thread drives a dotted loading animation through the
 * handler. Each tap flips that app's saved flag, adds or removes its package path in the in-memory
 * hide_list, and broadcasts the list joined with commas.
 */
package com.example.kcproapp.activity.property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbeto.apphide.AppsAdapter;
import cn.norbeto.apphide.engine.AppInfo;
import cn.norbeto.apphide.engine.AppInfoProvide;
import cn.norbeto.apphide.engine.PreferencesHelper;

import com.example.kcproapp.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 应用白名单
 */
public class PhpApk_whitelistActivity extends Activity implements AdapterView.OnItemClickListener {
    private List<AppInfo> appinfos;
    private ListView lv_apps;
    private AppsAdapter adapter;
    private PreferencesHelper ph;
    private AppInfo appinfo;
    private TextView tv_loading;
    private Context mContext;
    private int times = 0;
    private ArrayList<String> app_hide_list;

    /**
     * Package paths that are currently whitelisted; it starts empty in each new activity instance,
     * and onItemClick keeps it free of duplicates.
     */
    ArrayList<String> hide_list = new ArrayList<String>();


    /**
     * Appends one dot to the loading text per message while fewer than 2000 ticks have been
     * counted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (times < 2000) {
                tv_loading.setText(tv_loading.getText().toString() + ".");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_php_apk_whitelist);

        app_hide_list = new ArrayList<String>();
        lv_apps = ((ListView) findViewById(R.id.lv_apps));
        tv_loading = ((TextView) findViewById(R.id.loading));
        mContext = this;
        ph = new PreferencesHelper(getApplicationContext());
        TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setText("应用白名单");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        new Thread() {
            @Override
            public void run() {

                adapter = new AppsAdapter(PhpApk_whitelistActivity.this);
                // The loop below counts by the adapter but reads from appinfos, so appinfos must
                // have at least adapter.getCount() entries, in matching order.
                appinfos = AppInfoProvide.getAppInfos(PhpApk_whitelistActivity.this);
                for (int i = 0; i < adapter.getCount(); i++) {
                    AppInfo appinfo = appinfos.get(i);

                    String app_hide = appinfo.getPackage_path() + ","
                            + appinfo.getClass_path();
                    if (!app_hide
                            .equals("com.example.kcproapp.activity,com.example.kcproapp.activity.LoginActivity")) {
                        app_hide_list.add(app_hide);
                    }

                    // Every listed app's saved flag is cleared here, so the flags start false each
                    // time the screen opens, matching the empty hide_list.
                    ph.write(appinfo.getPackage_path(), false);
                }
                // Views may only be changed on the UI thread, so attaching the adapter and
                // swapping the loading text for the list are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lv_apps.setAdapter(adapter);
                        lv_apps.setVisibility(View.VISIBLE);
                        tv_loading.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
        new Thread() {
            public void run() {
                // 2000 ticks with a 10 ms sleep each take at least about 20 seconds, with one
                // handler message per tick.
                for (int i = 0; i < 2000; i++) {
                    times++;
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
        }.start();

        lv_apps.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        boolean panduan = true;
        appinfo = appinfos.get(position);
        String packagePath = appinfo.getPackage_path();

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A false saved flag means the app is not yet whitelisted, so its path is added unless it
        // is already present; a true flag removes it instead.
        if (!ph.read(appinfo.getPackage_path())) {
            Toast.makeText(this, "设置白名单:" + appinfo.getApp_name(), Toast.LENGTH_SHORT).show();
            for (int i = 0; i < hide_list.size(); i++) {
                if (hide_list.get(i).equals(packagePath)) {
                    panduan = false;
                }
            }
            if (panduan) {
                hide_list.add(packagePath);
            }

        } else {
            Toast.makeText(getApplicationContext(), "取消白名单:" + appinfo.getApp_name(), Toast.LENGTH_SHORT).show();
            // Because adds skip duplicates, at most one entry matches, so removing inside this
            // forward loop removes just that entry.
            for (int i = 0; i < hide_list.size(); i++) {
                if (hide_list.get(i).equals(packagePath)) {
                    hide_list.remove(i);
                }
            }
        }
        // The list is broadcast before the saved flag is flipped, so the read above still
        // reflected the old state.
        addWhiteList(hide_list);
        // Flips the stored flag, so false becomes true after an add and true becomes false after a
        // removal.
        ph.write(appinfo.getPackage_path(), !ph.read(appinfo.getPackage_path()));

        adapter.notifyDataSetChanged();
    }

    /**
     * 把白名单拼成逗号分隔的字符串并以广播发送
     */
    private void addWhiteList(ArrayList<String> hide_list) {
        // For example, paths a and b give "a,b,"; an empty list sends an empty string, with the
        // switch still set to on.
        String whitelist = "";
        for (int i = 0; i < hide_list.size(); i++) {
            whitelist += hide_list.get(i) + ",";
        }
        Log.i("xlf", "whitelist:" + whitelist);
        Intent intent = new Intent("com.android.apk.premit_settings");
        intent.putExtra("pda_apk_premit", whitelist);
        intent.putExtra("pda_apk_premit_switch", "on");
        mContext.sendBroadcast(intent);

    }
}
