/*
 * Shows a fixed, numbered list of the device's other main functions in a text view, with a back
 * button that closes the screen.
 */
package com.example.kcproapp.activity.property;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

/**
 * @description 其他主要功能
 */
public class PhoCuntomOtherFun extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hhp_otherfun);
        // StrText has to run after setContentView because it looks up views in that layout.
        StrText();

    }


    public void StrText(){
        TextView funtext = (TextView)findViewById(R.id.otherfun);


        findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));

        //获取界面内容
        String[] str = new String[] { "物理按键解锁'Menu+*'键", "开机指示灯", "按键音", "输入法", "唯一码设置'*#*#52454#*#*'", "无操作20s 屏幕变暗" };

        String Stext="";

        // Each entry is added as its 1-based number, the separator 、, the entry text and a
        // newline, so the six entries give six lines ending in a newline.
        for (int i=0; i<str.length;i++){
            Stext=Stext+(i+1)+"、"+str[i]+"\n";
        }

        funtext.setText(Stext);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
