/*
 * Grid of system switches in which each cell label is a string resource, and a tap resolves the
 * label text to one NorbetoJNI on or off call. onCreate sets the layout, fills the grid from
 * getResId, then attaches the click listener. The screen reuses the GPIO layout, so it relies on
 * the same gpio_listview id.
 */
package com.example.kcproapp.kaicomjni;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import norbeto.android.app.NorbetoJNI;

public class JNISystemControl extends BaseActivity {

    private GridView gpiolistView;
    NorbetoJNI kaicomjni;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_setgpio);
        // Uses the jni_gpioset title resource, the same one the GPIO screen uses.
        initTitle(R.string.jni_gpioset);
        initWidget();
        initListener();
    }

    /**
     * Each label maps to one NorbetoJNI on/off call for the status-bar pull-down, USB debugging or
     * the install manager. Labels must match the strings in getResId exactly, and a label with no
     * match is ignored. NorbetoJNI is fetched on each call because the kaicomjni field is never set
     * in this class.
     */
    private void selectModule(String string) {
        // Each branch logs its label key to standard output after the call, so each tap can be
        // matched to the call it made.
        if(string.equals(getString(R.string.jni_notify_on))){
            NorbetoJNI.getInstance(this).TurnOnStatusBarExpand();
            System.out.println(":::::jni_notify_on");
        }else if(string.equals(getString(R.string.jni_notify_off))){
            NorbetoJNI.getInstance(this).TurnOffStatusBarExpand();
            System.out.println(":::::jni_notify_off");
        }else if(string.equals(getString(R.string.jni_debug_on))){
            NorbetoJNI.getInstance(this).TurnOnUSBDebug();
            System.out.println(":::::jni_debug_on");
        }else if(string.equals(getString(R.string.jni_debug_off))){
            NorbetoJNI.getInstance(this).TurnOffUSBDebug();
            System.out.println(":::::jni_debug_off");
        }else if(string.equals(getString(R.string.jni_apk_on))){
            NorbetoJNI.getInstance(this).TurnOnInstallManager();
            System.out.println(":::::jni_apk_on");
        }else if(string.equals(getString(R.string.jni_apk_off))){
            NorbetoJNI.getInstance(this).TurnOffInstallManager();
            System.out.println(":::::jni_apk_off");
        }
    }

    /**
     * Clicks are resolved by the cell's displayed text rather than by position, so reordering
     * getResId does not change which call a label makes.
     */
    private void initListener() {
        gpiolistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view with id text comes from the SingleTextAdapter cell layout.
                TextView textView = (TextView) view.findViewById(R.id.text);
                String string = textView.getText().toString();
                selectModule(string);
            }
        });
    }

    private void initWidget() {
        gpiolistView = (GridView) findViewById(R.id.gpio_listview);
        // The adapter shows the labels in the order getResId adds them.
        SingleTextAdapter singleTextAdapter = new SingleTextAdapter(this, getResId());
        gpiolistView.setAdapter(singleTextAdapter);
    }

    /**
     * Six labels in on/off pairs for the install manager, USB debugging and the status-bar
     * pull-down, and each has a matching branch in selectModule.
     */
    private List<String> getResId() {
        List<String> resId = new ArrayList<String>();
        //这里相当于模拟一个数据填充到GridView上
        resId.add(getString(R.string.jni_apk_on));
        resId.add(getString(R.string.jni_apk_off));
        resId.add(getString(R.string.jni_debug_on));
        resId.add(getString(R.string.jni_debug_off));
        resId.add(getString(R.string.jni_notify_on));
        resId.add(getString(R.string.jni_notify_off));
        return resId;
    }
}
