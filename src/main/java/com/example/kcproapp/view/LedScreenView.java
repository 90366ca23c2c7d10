/*
 * Fills the view with a black rectangle that grows downward from the top, 10 pixels every 100 ms,
 * and then fires a completion callback. A worker thread started from onSizeChanged advances
 * curHeight and posts messages. The main-thread handler redraws while curHeight is within the
 * height and calls the listener once it passes it. onDraw also reads curHeight, so the worker
 * thread and the UI thread share that value.
 */
package com.example.kcproapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class LedScreenView extends View {

	private static final int DEFAULT_COLOR = Color.BLACK;// 默认颜色
	private static final int DEFAULT_ADD_HEIGHT = 10; // 默认增加高度
	private static final int INTERVAL_TIME = 100;// 循环时间间隔
	private static final int UPDATE_SCREEN = 0XFD; // 更新LCM
	private Paint mPaint;
	private int width;
	private int height;
	private int curHeight = 0;
	private OnScreenCompleteListener listener;
	private ScreenTestView.OnScreenEndListener onScreenEndListener;
	
	public interface OnScreenCompleteListener{
		void onScreenCompleteListener();
	}

	public LedScreenView(Context context) {
		super(context);
		init();
	}
	
	public LedScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LedScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

   
    
	private void init(){
		// 设置画笔
		mPaint = new Paint();
		mPaint.setColor(DEFAULT_COLOR);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For a height of 95, the worker posts at 10, 20, ... 90, then clamps to 95, and each
			// of those triggers a redraw. Only the final bump to 105 makes curHeight exceed
			// height.
			if(msg.what == UPDATE_SCREEN){
				// 更新ui
				if(curHeight > height){
					if(listener != null){
						listener.onScreenCompleteListener();
					}
				}else{
					invalidate();
				}
			}
		}
		
	};
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		// 开启屏幕更新线程
		new UpdateScreen().start();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	class  UpdateScreen extends Thread{
		@Override
		public void run() {
			super.run();
			while(curHeight < height){
				if(curHeight + DEFAULT_ADD_HEIGHT >= height){
					curHeight = height;
				}else{
					curHeight += DEFAULT_ADD_HEIGHT;
				}
				handler.sendEmptyMessage(UPDATE_SCREEN);
				try {
					Thread.sleep(INTERVAL_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Pushes curHeight above height so the handler fires the completion callback rather
			// than a redraw; the callback is skipped while no listener is set.
			curHeight += DEFAULT_ADD_HEIGHT;
			handler.sendEmptyMessage(UPDATE_SCREEN);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The rectangle spans the full width from the top down to curHeight, so at a curHeight of
		// 0 it is empty.
		Rect r = new Rect();
		r.top = 0;
		r.left = 0;
		r.right = width;
		r.bottom  = curHeight;
		
		canvas.drawRect(r, mPaint);
	}

	/**
	 * 设置填充完成监听
	 */
	public void setOnScreenCompleteListener(OnScreenCompleteListener listener) {
		this.listener = listener;
	}
	 
}
