/*
 * Makes a tap anywhere on the layout act on its first child that is both focusable and enabled.
 * That child takes focus and receives a click, and an EditText also gets the soft keyboard.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TransferFocusLinearLayout extends LinearLayout implements View.OnClickListener {

    private Context context;

    public TransferFocusLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < getChildCount(); ++i) {
			View childView = getChildAt(i);
			if (childView.isFocusable() && childView.isEnabled()) {
				childView.requestFocus();
				childView.performClick();
				if (childView instanceof EditText) {
				    showSoftInput(childView);
				}
				// Only the first qualifying child in index order is used.
				break;
			}
		}
	}

    protected void showSoftInput(View childView) {
        // Uses the context stored at construction to reach the input method service.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(childView, 0);
    }

}
