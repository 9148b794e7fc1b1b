/*
 * SimpleAdapter first binds each row as text, and then viewOperation binds the same from/to pairs
 * again so that styled values keep their spans.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter that keeps styled row text (CharSequence values keep their spans) and lets
 * subclasses work on each row view.
 */
public class SpanSimpleAdapter extends SimpleAdapter {
	/**
	 * SimpleAdapter keeps its own copies private, so the list and mappings are held here for
	 * viewOperation. from[i] pairs with to[i].
	 */
	private final List<? extends Map<String, ?>> data;
	private final String[] from;
	private final int[] to;

	public SpanSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.from = from;
		this.to = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Runs after SimpleAdapter's binding, so the text set here is what stays in the view.
		viewOperation(position, view);
		return view;
	}

	/**
	 * A subclass that overrides this keeps the span binding only if it calls super.
	 */
	protected void viewOperation(int position, View view) {
		for (int i = 0; i < to.length; i++) {
			Object value = data.get(position).get(from[i]);
			View field = view.findViewById(to[i]);
			// Other value types, or a target that is not a TextView, keep what SimpleAdapter
			// bound.
			if (value instanceof CharSequence && field instanceof TextView) {
				((TextView) field).setText((CharSequence) value);
			}
		}
	}
}
