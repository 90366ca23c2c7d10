/*
 * An EditText that sets its input type to TYPE_NULL in each of its three constructors, so the
 * input method is given no text-editing type.
 */
package com.example.kcproapp.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class DexEditText extends EditText {

	public DexEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DexEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DexEditText(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		this.setInputType(InputType.TYPE_NULL);
	}
}
