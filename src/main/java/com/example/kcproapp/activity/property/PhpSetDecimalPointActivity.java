/*
 * Lets the user pick 1, 2 or 3 decimal places in a radio group and saves the choice at once
 * through FilePreference.setDecimalPoint. initWidget must run before initListener, because the
 * listener is attached to the selectGroup field that initWidget fills.
 */
package com.example.kcproapp.activity.property;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.example.kcproapp.activity.R;
import com.example.kcproapp.db.FilePreference;
import com.example.kcproapp.listener.OnClickBackFinishListener;
import com.example.kcproapp.view.BaseActivity;

public class PhpSetDecimalPointActivity extends BaseActivity {

	private RadioGroup selectGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.php_decimal_point);
		initTitle(R.string.decimal_point);

		initWidget();
		initListener();
	}

	private void initListener() {

		selectGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int id) {

						// The listener fires only when the checked id changes. select_one,
						// select_two and select_three store 1, 2 and 3; any other id stores
						// nothing.
						switch (id) {
						case R.id.select_one:
							FilePreference.getInstance(PhpSetDecimalPointActivity.this).setDecimalPoint(1);
							break;
						case R.id.select_two:
							FilePreference.getInstance(PhpSetDecimalPointActivity.this).setDecimalPoint(2);
							break;
						case R.id.select_three:
							FilePreference.getInstance(PhpSetDecimalPointActivity.this).setDecimalPoint(3);
							break;

						default:
							break;
						}

					}
				});
	}

	private void initWidget() {

		findViewById(R.id.back_btn).setOnClickListener(
				new OnClickBackFinishListener(this));
		
		selectGroup = (RadioGroup) findViewById(R.id.select_group);
	}
}
