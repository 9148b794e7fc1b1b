package com.jalrazo.claims.ui;

import android.text.TextWatcher;

/**
 * A search field's watcher: subclasses act in afterTextChanged only.
 */
public abstract class SearchBar implements TextWatcher {

	/**
	 * Both are left empty so subclasses only implement afterTextChanged.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
