/*
 * Grid of GPIO test actions in which each cell label is a string resource. Tapping a cell matches
 * its text back to a fixed GPIO number and value, which are passed to NorbetoJNI.SetGPIOStatus.
 * onCreate stores the NorbetoJNI instance in a field before building the grid, and selectModule
 * relies on that field. The labels in getResId and the comparisons in selectModule must use the
 * same resources, because a tap is resolved by its displayed text rather than by its position.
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

public class JNISetGpio extends BaseActivity {

    private GridView gpiolistView;
    /**
     * Assigned in onCreate before the click listener is installed, so it is set by the time any
     * tap reaches selectModule.
     */
    NorbetoJNI kaicomjni;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jni_setgpio);
        initTitle(R.string.jni_gpioset);
        kaicomjni=NorbetoJNI.getInstance(this);
        initWidget();
        initListener();
    }

    /**
     * Compares the tapped label against each resource string in turn, and a label with no match
     * does nothing. Each on label sends value 0 and each off label sends value 1: 48 for the red
     * LED labels, 80 for blue LED, 64 for Wi-Fi LED, 16 for shock and 32 for flash lamp.
     */
    private void selectModule(String string) {
        if(string.equals(getString(R.string.jni_ledredon))){
            System.out.println("jni_ledredon");
            kaicomjni.SetGPIOStatus(48, 0);
        }else if(string.equals(getString(R.string.jni_ledredoff))){
            kaicomjni.SetGPIOStatus(48, 1);
        }else if(string.equals(getString(R.string.jni_ledblueon))){
            kaicomjni.SetGPIOStatus(80, 0);
        }else if(string.equals(getString(R.string.jni_ledblueoff))){
            kaicomjni.SetGPIOStatus(80, 1);
        }else if(string.equals(getString(R.string.jni_ledwifion))){
            kaicomjni.SetGPIOStatus(64, 0);
        }else if(string.equals(getString(R.string.jni_ledwifioff))){
            kaicomjni.SetGPIOStatus(64, 1);
        }else if(string.equals(getString(R.string.jni_shockon))){
            kaicomjni.SetGPIOStatus(16, 0);
        }else if(string.equals(getString(R.string.jni_shockoff))){
            kaicomjni.SetGPIOStatus(16, 1);
        }else if(string.equals(getString(R.string.jni_flashlamp_on))){
            kaicomjni.SetGPIOStatus(32, 0);
        }else if(string.equals(getString(R.string.jni_flashlamp_off))){
            kaicomjni.SetGPIOStatus(32, 1);
        }
    }

    private void initListener() {
        gpiolistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label from the cell's view with id text, which the SingleTextAdapter
                // cell layout has to contain. Position and id are not used.
                TextView textView = (TextView) view.findViewById(R.id.text);
                String string = textView.getText().toString();
                selectModule(string);
            }
        });
    }

    private void initWidget() {
        gpiolistView = (GridView) findViewById(R.id.gpio_listview);
        // The adapter receives the list from getResId, so the grid shows cells in the order the
        // labels are added there.
        SingleTextAdapter singleTextAdapter = new SingleTextAdapter(this, getResId());
        gpiolistView.setAdapter(singleTextAdapter);
    }

    /**
     * Builds ten labels in on/off pairs. A new label also needs a matching branch in selectModule,
     * or tapping it does nothing.
     */
    private List<String> getResId() {
        List<String> resId = new ArrayList<String>();
        //这里相当于模拟一个数据填充到GridView上
        resId.add(getString(R.string.jni_ledredon));
        resId.add(getString(R.string.jni_ledredoff));
        resId.add(getString(R.string.jni_ledblueon));
        resId.add(getString(R.string.jni_ledblueoff));
        resId.add(getString(R.string.jni_ledwifion));
        resId.add(getString(R.string.jni_ledwifioff));
        resId.add(getString(R.string.jni_shockon));
        resId.add(getString(R.string.jni_shockoff));
        resId.add(getString(R.string.jni_flashlamp_on));
        resId.add(getString(R.string.jni_flashlamp_off));
        return resId;
    }
}
