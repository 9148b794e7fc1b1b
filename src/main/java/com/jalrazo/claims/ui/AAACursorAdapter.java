/*
 * Shows a cursor's rows as views inflated from one layout, and puts the string of one named column
 * into each view.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class AAACursorAdapter extends CursorAdapter {

	private int resourceId;
	private String columnName;
	
	public AAACursorAdapter(Context context, int resourceId, Cursor cursor, String columnName) {
		super(context, cursor);
		this.resourceId = resourceId;
		this.columnName = columnName;
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// Only a root view that is a TextView is filled; getColumnIndexOrThrow throws
		// IllegalArgumentException if the cursor lacks the column.
		if(view instanceof TextView) {
			((TextView)view).setText(cursor.getString(cursor.getColumnIndexOrThrow(columnName)));	
		}
	}

	public View newView(Context context, Cursor cursor,ViewGroup parent) {
		
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the list view adds the row itself.
		return vi.inflate(resourceId, parent, false);
	}

}
