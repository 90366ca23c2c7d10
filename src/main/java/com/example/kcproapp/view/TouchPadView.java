/*
 * A full-screen touch test that divides the screen into a 20 by 10 grid of cells, fills each cell
 * green once a touch lands in it, and shows a dialog once every cell is marked. The constructor
 * measures the display and builds the cell rectangles and the touched flags. onTouchEvent maps
 * each touch point to a cell index, sets that cell's flag and redraws. The cell index is column*10
 * + row, which matches the order in which init fills the rectangle array. In the dialog, confirm
 * finishes the activity and cancel starts the screen-adjust activity.
 */
package com.example.kcproapp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.hard.HhpScreenAdjust;

import java.util.LinkedList;
import java.util.List;

/**
 * 屏幕触摸检测.
 * 
 */
public class TouchPadView extends View {
	private final String TAG = "TouchPadView";
	private Activity mActivity;
	private List<Activity> activityList = new LinkedList<Activity>();
	
	// 将屏幕分割成20*10的方块.
	private final int mRowCount = 20 + 1;	
	private final int mColCount = 10 + 1;
	private int mScreenHeight; // 屏幕高度
	private int mScreenWidth;	// 屏幕宽度
	
	/**
	 * There are 20*10 = 200 cells. The +1 counts hold the grid-line coordinates, one more than the
	 * number of cells along each axis.
	 */
	private int mRectCount; // 方块总数
	private int mGridWidth; // 网格宽度
	private int mGridHeight; // 网格高度
	private int[] coordinateX; // 坐标
	private int[] coordinateY;
	private Rect[] rect; // 方块
	private boolean[] isTouch; // 记录哪个方块已经被触摸了	
	
	private int mIndex = 0;	
	BaseDialog dialog;
	
	public TouchPadView(Activity context) {
		super(context);
		mActivity = context;
		init();
	}
	
	// 初始化
	private void init(){
		// 获取屏幕高度与宽度.
		getScreenHeightAndWidth();
		
		// 分割宽度.
		mGridWidth = mScreenWidth/20;
		// 分割高度.
		mGridHeight = mScreenHeight/10;
		
		// Cell sizes use integer division, so leftover pixels form a strip at the right and bottom
		// that lies outside every cell. For example, a 730-pixel width gives cells 36 pixels wide,
		// leaving the last 10 pixels uncovered.
		Log.v(TAG, "mRowCount = " + mRowCount);
		Log.v(TAG, "mColCount = " + mColCount);
		
		// 分割矩形总数
		mRectCount = (mRowCount-1) * (mColCount-1);
		Log.v(TAG, "mRectCount = " + mRectCount);
		
		// 屏幕宽度坐标数组
		coordinateX = new int[mRowCount];
		// 屏幕高度坐标数组
		coordinateY = new int[mColCount];
		
		rect = new Rect[mRectCount];
		isTouch = new boolean[mRectCount];
		for(int i=0; i<mRectCount; i++){
			isTouch[i] = false;
		}
		
		// 获取横坐标.
		for(int i=0; i<mRowCount; i++){
			coordinateX[i] = i*mGridWidth;
			Log.v(TAG,"coordinateX["+i+"] = " + coordinateX[i]);
		}
		
		// 获取纵坐标.
		for(int j=0; j<mColCount; j++){
			coordinateY[j] = j*mGridHeight;
			Log.v(TAG,"coordinateY["+j+"] = " + coordinateY[j]);
		}
		
		// 分割屏幕
		for(int i=0; i<mRowCount-1; i++){
			// Column i is the outer loop and row j the inner one, so cell i*10+j sits at column i,
			// row j. touchWhere depends on this ordering.
			for(int j=0; j<mColCount-1; j++){
				//Rect(i, j, k, l); i,j代表左上角坐标; k,l代表右下角坐标.
				rect[mIndex++] = new Rect(
						coordinateX[i],coordinateY[j],coordinateX[i+1],coordinateY[j+1]);
				Log.v(TAG,"coordinateX["+i+"] = " + coordinateX[i]);
				Log.v(TAG,"coordinateY["+j+"] = " + coordinateY[j]);
				Log.v(TAG,"coordinateX["+(i+1)+"] = " + coordinateX[i+1]);
				Log.v(TAG,"coordinateY["+(j+1)+"] = " + coordinateY[j+1]);
			}
		}
		
	}
	
	// 结束列表中的所有Activity.
	public void delete(){
		for(Activity activity : activityList){
			activity.finish();
		}
		if(activityList.size() == 0){
			activityList.clear();
		}
	}

	/**
	 * 获取屏幕的高度与宽度.
	 */
	private void getScreenHeightAndWidth() {

		DisplayMetrics displayMestrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMestrics);
		this.mScreenWidth = displayMestrics.widthPixels;
		// On this one device model, the height is chosen from the width instead of read from the
		// display metrics: 1280 when the width is 720, otherwise 1920.
		if (Build.MODEL.equals("H8")) {
			if (mScreenWidth == 720) {
				mScreenHeight = 1280;
			} else {
				mScreenHeight = 1920;
			}
		} else {
			mScreenHeight = displayMestrics.heightPixels;
		}
		Log.v(TAG,"mScreenHeight = " + mScreenHeight);
		Log.v(TAG,"mScreenWidth = " + mScreenWidth);
	}
	
	// 画图.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.v(TAG,"onDraw");
		// 设置屏幕背景色.
		canvas.drawColor(Color.WHITE);
		
		Paint paint = new Paint();
		// 设置画笔颜色.
		paint.setColor(Color.BLUE);
		// 设置填出风格为空心.
		paint.setStyle(Paint.Style.STROKE);
		
		// Every cell is outlined first, and touched cells are then filled green over their
		// outlines.
		for(int i=0; i<mRectCount; i++){
			// 在canvas画布上绘画空心矩形.
			canvas.drawRect(rect[i], paint);
		}
		
		// 设置画笔颜色.
		paint.setColor(Color.GREEN);
		// 设置填出风格为实心.
		paint.setStyle(Paint.Style.FILL);
		
		for(int i=0; i<mRectCount; i++){
			if(isTouch[i]){
				// 在canvas画布上绘画实心心矩形.
				canvas.drawRect(rect[i], paint);
			}
		}
	}
	
	/**
	 * Scans the flags from cell 0 and stops at the first untouched cell, so it returns true only
	 * when all 200 are touched. If cell 0 is untouched, index stays 0 and the result is false.
	 */
	private boolean allRectChange(){
		boolean isAllRectChange=false;
		int index = 0;
		for(int i=0; i<mRectCount; i++){
			if(isTouch[i]){
				System.out.println("isTouch"+i+":"+ isTouch[i]);
				index = i;
			}else{
				break;
			}
		}
		Log.v(TAG,"index = " + index);
		if(index+1 == mRectCount){
			isAllRectChange = true;
			Log.v(TAG,"isAllRectChange = true");
		}
		
		return isAllRectChange;
	}
	
	// 触摸屏幕的触发事件.
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// The completion check runs before the current touch is recorded. The dialog therefore
		// appears on the touch after the last cell is filled, and again on every later touch.
		int k =0;
		if(allRectChange()){
			k++;
			justDailog();
		}
    	System.out.println("KKKKKKKKK:"+k);
		int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        // A touch exactly on the right or bottom edge is moved one pixel inward before it is
        // mapped to a cell.
        if(touchX == mScreenWidth){
        	touchX = touchX-1;
        }
        if(touchY ==mScreenHeight){
        	touchY = touchY-1;
        }
        Log.v(TAG,"touchX = " + touchX);
        Log.v(TAG,"touchY = " + touchY);
        // 触屏为(x,y).
        touchWhere(touchX, touchY);
        // 重绘屏幕.
        invalidate();
        
        return true;
    }
	
	// 判断触屏坐标在哪个矩形区域.
	private void touchWhere(int touchX, int touchY){
		// x轴第几个矩形区域
		int indexX = touchX/mGridWidth;
		// Example with 36×128 cells: a touch at (100, 300) gives indexX 2 and indexY 2, so cell 22
		// is marked.
		int indexY = touchY/mGridHeight;
		Log.v(TAG,"indexX = " + indexX);
		Log.v(TAG,"indexY = " + indexY);
		// A touch in the bottom remainder strip gives indexY of 10, and on the right-hand strip
		// indexX*10+indexY can exceed 199; both are ignored.
		if(indexY < 10 && indexX*10+indexY < 200){
			// 将已经触碰的矩形对应的index改为true;
			isTouch[indexX*10+indexY] = true;
		}
		
		Log.v(TAG,indexX*10+indexY+"");
		
	}
	private void justDailog(){
		// The dialog is created once and reused. show() must run before getvPresentation, which
		// returns null until show has bound the views.
		if(dialog==null){
			dialog = new BaseDialog(mActivity);
		}
	
   	 dialog.setTitles(getResources().getString(R.string.ts_test));
   
   	dialog.show();
   	dialog.getvPresentation().setVisibility(View.GONE);
   	// Registering the listener after show() still works, because the listener is read only when a
   	// key is pressed or a button is clicked.
   	dialog.setOnBackClickListener(new  BaseDialog.OnBackClickListener() {
		
		@Override
		public void onBackClickListener(boolean res) {
			// Confirm (true) finishes the test activity. Cancel (false) starts the screen-adjust
			// activity with CLEAR_TOP, which reuses an existing instance in the task and finishes
			// any activities above it.
			if(res){
				mActivity.finish();
			}else{
				Intent intent = new Intent();
                intent.setClass(mActivity, HhpScreenAdjust.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
			}
		}
	});
	}
}
