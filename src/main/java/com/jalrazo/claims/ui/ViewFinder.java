/*
 * Supplies a list of views of one view type to callers.
 */
package com.jalrazo.claims.ui;

import android.view.View;

import java.util.List;

public interface ViewFinder<T extends View> {
	List<T> views();
}
