/*
 * Lists the stored scan error codes. initWidget starts a BufferThread that shows a progress dialog
 * and reads all ErrorCodeEntity rows from ErrorCodeManager in the background. On the UI thread it
 * then closes the dialog and binds the rows through ErrorCodeAdapter. PhpMutilScanActivity writes
 * these rows, one for each scanned code that differs from the first code.
 */
package com.example.kcproapp.activity.property;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.activity.adapter.ErrorCodeAdapter;
import com.example.kcproapp.db.manager.ErrorCodeManager;
import com.example.kcproapp.entity.ErrorCodeEntity;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.thread.BaseThread;
import com.example.kcproapp.view.BaseActivity;

import java.util.List;

/**
 * 查看错码的Activity
 * 
 */
public class PhpLookErrorCodeActivity extends BaseActivity{
	
	/**
	 * 错码的列表
	 * */
	private ListView errorCodeList;
	
	/**
	 * 无数据的时候给予提示
	 * */
	private TextView noDataPrompt;
	
	/**
	 * 错码的适配器
	 * */
	private ErrorCodeAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_look_error_code);
		initTitle(R.string.look_error_site);
		initWidget();
		
	}

	private void initWidget() {
		errorCodeList=(ListView)findViewById(R.id.error_code_list);
		noDataPrompt =(TextView)findViewById(R.id.no_data_prompt);
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(this));
		new BufferThread(this).start();
	}

	/**
	 * The dialog opened in the constructor stays up until the UI-thread block runs cancelDialog,
	 * so every path through run() must reach that block.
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
			
			final List<ErrorCodeEntity> errorDataList=ErrorCodeManager.getInstance(context).queryAll();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cancelDialog();
					
					// A null or empty result only makes the no-data prompt visible; the adapter is
					// still created with that same list.
					if(errorDataList==null || errorDataList.size()==0){
						noDataPrompt.setVisibility(View.VISIBLE);
					}
					adapter=new ErrorCodeAdapter(context, errorDataList);
					errorCodeList.setAdapter(adapter);
				}
			});
			
		}
		
	}

}
