/*
 * Lets the user view and save the upload time kept in FilePreference. initWidget fills the field
 * from the stored value. The save button checks the text with Helper.isNumeric: if it passes, the
 * value is stored, a toast confirms it and the screen closes; if not, a toast appears and the
 * screen stays open.
 */
package com.example.kcproapp.activity.property;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.util.Helper;
import com.example.kcproapp.view.BaseActivity;

public class PhpUploadTimeSettingsActivity extends BaseActivity {
	/** 保存按钮 */
	private Button saveBtn;
	/** 上传时间框 */
	private EditText timeEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_upload_time_settings);
		initTitle(R.string.upload_time_settings);
		initWidget();
		initListener();
	}

	private void initListener() {
		saveBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!Helper.isNumeric(timeEdit.getText().toString())){
					Helper.showToast(PhpUploadTimeSettingsActivity.this, R.string.edit_is_empty);
				}else{
					// The value is stored as the entered string, not converted to a number.
					FilePreference.getInstance(PhpUploadTimeSettingsActivity.this).setUpLoadTime(timeEdit.getText().toString());
					Helper.showToast(PhpUploadTimeSettingsActivity.this, R.string.save_success);
					PhpUploadTimeSettingsActivity.this.finish();
				}
				
			}
		});
	}

	private void initWidget() {
		findViewById(R.id.back_btn).setOnClickListener(new OnClickBackFinishListener(
				this));
		saveBtn = (Button)findViewById(R.id.save_btn);
		timeEdit = (EditText) findViewById(R.id.time_edit);
		
		// The text is set before Helper.setCursorEnd so that the cursor lands after the stored
		// value.
		timeEdit.setText(FilePreference.getInstance(this).getUpLoadTime());
		timeEdit.setInputType(InputType.TYPE_NULL);
		Helper.setCursorEnd(timeEdit);
		
	}

}
