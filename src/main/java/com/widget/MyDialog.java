/*
 * Wraps a Dialog around one inflated layout and keeps the root view public, so callers can find
 * and wire its children.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog showing one layout; the inflated layout is in view.
 */
public class MyDialog extends Dialog {

	public View view;

	public MyDialog(Context context, int style, int layout) {
		super(context, style);
		view = LayoutInflater.from(context).inflate(layout, null);
		setContentView(view);
	}

	public MyDialog(Context context, int style, int layout, int width, int height) {
		this(context, style, layout);
		// The window size is set after the content, overriding the size the style gives; width and
		// height take pixels or LayoutParams constants.
		getWindow().setLayout(width, height);
	}
}
