/*
 * Base for worker threads that holds a Context and a single ProgressDialog slot: both show methods
 * build a new non-cancelable spinner titled with the prompt string, and cancelDialog dismisses the
 * latest one if it is showing.
 */
package com.example.kcproapp.thread;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.kcproapp.activity.R;

/**
 * 所有线程的基类
 *
 */

public class BaseThread extends Thread {

	private Context context;
	private ProgressDialog pDialog;
	
	public BaseThread(Context context){
		this.context = context;
	}
	
	public void showDialog(){
		// Replaces pDialog, so an earlier dialog still on screen can no longer be reached by
		// cancelDialog.
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setTitle(R.string.prompt);
		pDialog.setMessage(context.getResources().getText(R.string.request_update));
		pDialog.setCancelable(false);
		pDialog.show();
	}
	
	public void showDialogByMessage(String message){
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setTitle(R.string.prompt);
		pDialog.setMessage(message);
		pDialog.setCancelable(false);
		pDialog.show();
	}
	
	public void cancelDialog(){
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
}
