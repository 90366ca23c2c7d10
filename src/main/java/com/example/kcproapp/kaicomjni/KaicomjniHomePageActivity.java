/*
 * Entry screen for the NorbetoJNI tests. It fills a grid with seventeen labels from string
 * resources, and selectModule resolves each tapped label by its text. Some labels start another
 * activity through the Intent made for that tap. The random-touch and machine-code labels call
 * NorbetoJNI in place, and the remaining labels have empty branches. A Handler turns random touch
 * events back on when it receives a message whose what equals TIMEOUT.
 */
package com.example.kcproapp.kaicomjni;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.hard.HhpGetAdValueActivity;
import com.example.kcproapp.activity.hard.HhpRfidWhileRead;
import com.example.kcproapp.activity.adapter.SingleTextAdapter;
import com.example.kcproapp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import norbeto.android.app.NorbetoJNI;

/**
 * Home grid of NorbetoJNI functions, where each label opens a test screen or calls the library
 * directly.
 */
public class KaicomjniHomePageActivity extends BaseActivity {

    private GridView kaicomjniHomeView;
    /**
     * The value of msg.what that makes the handler turn random touch events back on.
     */
    private final static int TIMEOUT=0XFD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kaicomjni_home);
        initTitle(R.string.jni_kaicomjni);
        initWidget();
        initListener();
    }

    private void selectModule(String string) {
        // A new Intent is made for each tap, and only the branches that open a screen give it a
        // target class.
        Intent intent=new Intent();
        // Compares the tapped text with each label resource in turn. A label with no branch, or
        // with an empty branch, does nothing.
        if(string.equals(getString(R.string.jni_gpioset))){
            intent.setClass(this,JNISetGpio.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_getplatform))){
            intent.setClass(this,JNIGetPlatform.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_scantype))){
            intent.setClass(this,JNIGetScanType.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_scantest))){
            intent.setClass(this,JNIScanOnOffTest.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_scanset))){
            intent.setClass(this,JNISetScanParam.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_scanstate))){

        }else if(string.equals(getString(R.string.jni_scantriger))){

        }else if(string.equals(getString(R.string.jni_random_touch))){
            // Turns random touch events on, then sets their timeout to 1, and both calls run on
            // every tap of this label.
            NorbetoJNI.getInstance(this).SetRandomTsEventOn();
            NorbetoJNI.getInstance(this).SetRandomTsEventTimeOut(1);
        }else if(string.equals(getString(R.string.jni_system_shutdown_reboot))){

        }else if(string.equals(getString(R.string.jni_set_systemtime))){

        }else if(string.equals(getString(R.string.jni_set_onlycode))){
            // Writes a fixed machine code, then reads it back and prints it, so the log shows
            // whether the write took effect.
            NorbetoJNI.getInstance(this).SetMachineCode("368456789111");
            System.out.println("::::++++::::"+NorbetoJNI.getInstance(this).GetMachineCode());
        }else if(string.equals(getString(R.string.jni_get_advalue))){
            // The AD value and RFID screens come from the hard package but open from this grid the
            // same way as the JNI screens.
            intent.setClass(this,HhpGetAdValueActivity.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_rfidtest))){
            intent.setClass(this,HhpRfidWhileRead.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_system_control))){
            intent.setClass(this,JNISystemControl.class);
            startActivity(intent);
        }else if(string.equals(getString(R.string.jni_telephone_mike))){

        }else if(string.equals(getString(R.string.jni_touch_adjust))){

        }else if(string.equals(getString(R.string.jni_sdlgui))){

        }
    }

    private void initListener() {
        kaicomjniHomeView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id){
                // Takes the label from the cell's view with id text and ignores position and id,
                // so matching depends only on the displayed string.
                TextView textView = (TextView) view.findViewById(R.id.text);
                String string = textView.getText().toString();
                selectModule(string);
            }
        });
    }


    private void initWidget(){
        kaicomjniHomeView = (GridView)findViewById(R.id.property_home_list);
        // The adapter shows the labels in the order getResId adds them.
        SingleTextAdapter singleTextAdapter = new SingleTextAdapter(this, getResId());
        kaicomjniHomeView.setAdapter(singleTextAdapter);
    }
    /**
     * Seventeen labels, and a label does something only if selectModule has a non-empty branch
     * that compares against the same resource.
     */
    private List<String> getResId(){
        List<String> resId=new ArrayList<String>();
        //这里相当于模拟一个数据填充到GridView上
        resId.add(getString(R.string.jni_gpioset));
        resId.add(getString(R.string.jni_getplatform));
        resId.add(getString(R.string.jni_scantype));
        resId.add(getString(R.string.jni_scantest));
        resId.add(getString(R.string.jni_scanset));
        resId.add(getString(R.string.jni_scanstate));
        resId.add(getString(R.string.jni_scantriger));
        resId.add(getString(R.string.jni_random_touch));
        resId.add(getString(R.string.jni_system_shutdown_reboot));
        resId.add(getString(R.string.jni_set_systemtime));
        resId.add(getString(R.string.jni_set_onlycode));
        resId.add(getString(R.string.jni_get_advalue));
        resId.add(getString(R.string.jni_rfidtest));
        resId.add(getString(R.string.jni_system_control));
        resId.add(getString(R.string.jni_telephone_mike));
        resId.add(getString(R.string.jni_touch_adjust));
        resId.add(getString(R.string.jni_sdlgui));
        return resId;
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * activity, so messages are handled on that thread.
     */
    private Handler handle=new Handler(){
        @Override
        public void handleMessage(Message msg){
            // Messages with any other what value are ignored.
            if(msg.what==TIMEOUT){
                NorbetoJNI.getInstance(KaicomjniHomePageActivity.this).SetRandomTsEventOn();
            }
        }
    };
}
