/*
 * Shows a list of NetWorkEntity records in a ListView through MeasureAdapter, taking the records
 * from one of two sources chosen by the LOOK_TYPE extra. When that extra equals LOW_PRESS_TYPE, a
 * BufferThread reads every stored record from LowPressMeasureManager off the main thread and binds
 * it on the UI thread; otherwise the list arrives ready-made as a parcelable array list under
 * LOOK_PARAMS.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.MeasureAdapter;
import com.example.kcproapp.db.manager.LowPressMeasureManager;
import com.example.kcproapp.entity.NetWorkEntity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.thread.BaseThread;
import com.example.kcproapp.view.BaseActivity;

import java.util.List;

/**
 * 查看数据的Activity
 * 
 */
public class PhpLookAtActivity extends BaseActivity {
	
	/**
	 * 查看数据的key
	 * */
	public static final String LOOK_PARAMS = "look_params";
	
	/**
	 * 查看的列表
	 * */
	private ListView lookList;
	
	/**
	 * 适配器
	 * */
	private MeasureAdapter adapter;
	
	/**
	 * Intent extra key that selects the data source; PhpLowPressNetWorkActivity sends
	 * LOW_PRESS_TYPE under it.
	 */
	public static final String LOOK_TYPE="look_type";
	public static final String LOW_PRESS_TYPE="low_press_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_lookat);
		initTitle(R.string.look_at);
		initWidget();

	}

	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		lookList = (ListView) findViewById(R.id.data_list);
		
		// A missing extra gives null and takes the LOOK_PARAMS path, so a caller that only passes
		// the list need not set a type.
		String type=getIntent().getStringExtra(LOOK_TYPE);
		if(type!=null && type.equals(LOW_PRESS_TYPE)){
			new BufferThread(this).start();
		}else{
			List<NetWorkEntity> list = getIntent().getParcelableArrayListExtra(LOOK_PARAMS);
			adapter = new MeasureAdapter(this, list);
			lookList.setAdapter(adapter);
		}
		
		
		
	}
	
	/**
	 * Opens the progress dialog in its constructor, before start(), and the dialog is closed only
	 * in the UI-thread block once the query has returned.
	 */
	class BufferThread extends BaseThread{
		
		private Context context;
		public BufferThread(Context context) {
			super(context);
			this.context=context;
			showDialog();
		}

		@Override
		public void run() {
			super.run();

			final List<NetWorkEntity> list=LowPressMeasureManager.getInstance(context).queryAll();
			// The ListView and its adapter must be touched on the main thread, so the query result
			// is handed over through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cancelDialog();
					adapter = new MeasureAdapter(context, list);
					lookList.setAdapter(adapter);
				}
			});
			
		}
		
	}

}
