/*
 * Adds no behaviour to EditText. The three constructors pass straight through, so the view can be
 * built from code, from a layout, or from a layout with a default style.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText of the password form (ac_option).
 */
public class IphoneClearEditText extends EditText {

	public IphoneClearEditText(Context context) {
		super(context);
	}

	public IphoneClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IphoneClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
