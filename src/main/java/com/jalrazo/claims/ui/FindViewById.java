package com.jalrazo.claims.ui;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a fixed list of ids in an activity each time views is called, and returns the views in id
 * order. An id that is not found gives a null entry; the cast is unchecked, so a wrong view type
 * fails only where the view is used.
 */
public class FindViewById<T extends View> implements ViewFinder<T> {

	private final Activity activity;
	private final int[] ids;

	public FindViewById(Activity activity, int...id) {
		this.activity = activity;
		ids = id;
	}

	public List<T> views() {
		List<T> result = new ArrayList<T>();
		for (int id : ids ) {
			result.add((T)activity.findViewById(id));
		}
		return result;
	}

}
