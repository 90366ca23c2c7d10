/*
 * Cycles the view background through red, green and blue, one second apart, and then reports
 * completion. A thread started from the constructor posts one update message per color. The
 * main-thread handler applies COLORS[count] and, after the last color, schedules the end message
 * one second later, which calls the listener.
 */
package com.example.kcproapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("HandlerLeak")
public class ScreenTestView extends View {
	
	private static final int SCREEN_END_LISTENNER = 0XFD;
	private static final int UPDATE_BACKGROUND = 0XFF;
	private static final int DURATION_TIME = 1000;
	private int count = 0;
	private boolean isRunning = true;
	private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
	private OnScreenEndListener onScreenEndListener;
	
	public interface OnScreenEndListener{
		void onCompletion();
	}
	
	public ScreenTestView(Context context) {
		super(context);
		init();
	}

	public ScreenTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScreenTestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 设置循环运行
	 */
	public void setRunning(boolean isRunning){
		// Passing false stops further color posts. If that happens before the third color is
		// posted, count never reaches three and the end message is never sent.
		this.isRunning = isRunning;
	}
	
	private void init(){
		new ScreenThread().start();
	}
	
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCREEN_END_LISTENNER:
				// Timing from thread start: red at 0 s, green at 1 s, blue at 2 s, completion at 3
				// s. The listener must be set before then, since it is called without a null
				// check.
				onScreenEndListener.onCompletion();
				break;
			case UPDATE_BACKGROUND:
				// count is advanced only on the UI thread; the worker thread counts its own
				// messages, so it posts exactly one per color.
				setBackgroundColor(COLORS[count]);
				count++;
				if(count == COLORS.length){
					handler.sendEmptyMessageDelayed(SCREEN_END_LISTENNER, DURATION_TIME);
				}
				break;

			default:
				break;
			}
		}
	};
	
	class ScreenThread extends Thread{
		@Override
		public void run() {
			super.run();
			final int len = COLORS.length;
			int sent = 0;
			// Stops after all colors are sent or as soon as setRunning(false) is called.
			while(sent < len && isRunning){
				handler.sendEmptyMessage(UPDATE_BACKGROUND);
				sent++;
				try {
					Thread.sleep(DURATION_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    }
    
    /**
	 * 设置屏幕测试结束监听
	 */
	public void setOnScreenEndListener(OnScreenEndListener onScreenEndListener) {
		this.onScreenEndListener = onScreenEndListener;
	}
    
}
