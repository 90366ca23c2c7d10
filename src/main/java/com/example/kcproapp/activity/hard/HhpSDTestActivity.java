/*
 * Checks whether an external SD card is present and shows yes or no in the result text, reusing
 * the SIM test layout. hasSdcard picks the mount path by device model. is_sdTest counts a card as
 * present only when that path exists and lists at least one entry.
 */
package com.example.kcproapp.activity.hard;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

import java.io.File;

/** SD卡测试 */
public class HhpSDTestActivity extends BaseActivity {
	private TextView sdResult;
	File file;
	private static final String TAG = "HhpSDTestActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hhp_sim_test);
		initTitle(R.string.sd_test);
		initWidget();		
	}
	
	private void initWidget() {
		sdResult = (TextView) findViewById(R.id.sim_result);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		if(hasSdcard()){
			sdResult.setText(R.string.sd_yes);			
		}else {
			sdResult.setText(R.string.sd_no);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("######keyCode = "+keyCode);
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Reports whether primary external storage is mounted. This check is separate from the
     * hasSdcard result shown on screen.
     */
    public boolean IsCanUseSdCard() {
        try {
                return Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
                e.printStackTrace();

        }
        return false;
}
    /**
     * 判断外部SD卡是否存在
     * @return
     */
    public boolean hasSdcard(){
    	// Model "550" checks /storage/sdcard1; every other model checks /mnt/sdcard2.
    	if (Build.MODEL.equals("550")) {
    		File mfile = new File("/storage/sdcard1");
    		return is_sdTest(mfile);
		}else {
			File file=new File("/mnt/sdcard2");	
			return is_sdTest(file);
		}
    }
    
    private boolean is_sdTest(File file){
    	boolean flag = false;
    	if(file.exists()){
			try {
				// An existing but empty directory counts as no card. If list returns null, reading
				// length throws, and the catch also returns false.
				if(file.list().length>0){
					Log.d(TAG, "SD卡存在");
					flag= true;
				}else {
					Log.d(TAG, "SD卡不存在");
					flag= false;				
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "SD卡不存在");
				flag= false;
			}
		}else {
			Log.d(TAG, "SD卡不存在");
			flag= false;
		}
    	return flag;
    }
}
