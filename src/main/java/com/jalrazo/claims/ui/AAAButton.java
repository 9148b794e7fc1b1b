/*
 * Draws a button as two lines of HTML: a bold title from the first AAAButton styled attribute,
 * with the button's own text in a smaller font below it. The text is rebuilt on the first draw and
 * left as is after that.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalrazo.claims.R;

public class AAAButton extends Button {
	/**
	 * Held until formatText first runs, then recycled and set to null, which is what stops the
	 * text being built twice.
	 */
	private TypedArray typedArray;
	
	public AAAButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AAAButton);
	}
	
	private String getTitle(){
		// Index 0 is the first attribute in the AAAButton styleable.
		return typedArray.getString(0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		formatText();
		super.onDraw(canvas);
	}
	
	public void formatText(){
		if(typedArray != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("<font color=#000000 size=10sp><b>");
			sb.append(getTitle());
			sb.append("</b></font><br /><font color=#000000 size=6sp>");
			sb.append(getText());
			sb.append("</font>");
			setText(Html.fromHtml(sb.toString()));
			// After this the null check skips all later draws, so the title is not added again to
			// text that already holds it.
			typedArray.recycle();
			typedArray = null;
		}
	}
}
