/*
 * Screen for a voice check that places a phone call to a fixed number when the center key or one
 * of the listed side or mode hardware keys is pressed, with the on-screen back button closing it.
 */
package com.example.kcproapp.activity.hard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class HhpVoiceTestActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hhp_voice_test);
        super.initTitle(R.string.voice_test);		
        findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));	
        
    }
	   
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Each listed key starts the call and then still falls through to the default key handling
		// below, so one press can trigger both.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_MODE:
			telPhone();
			
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
}
    
    private void telPhone()
    {
        // ACTION_CALL dials at once without a confirmation screen, and it needs the CALL_PHONE
        // permission to start.
        Intent tn = new Intent (Intent.ACTION_CALL,Uri.parse("tel:10086"));
        
        startActivity(tn);
        
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
