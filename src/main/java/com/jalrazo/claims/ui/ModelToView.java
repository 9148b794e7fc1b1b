/*
 * Copies a field of a domain object into a view, chosen by the view's type. Spinners get a
 * selection index, checkable views a boolean, and text views the field's text. Loading the class
 * registers a shared instance with ExtendableActivity.
 */
package com.jalrazo.claims.ui;

import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.impl.SqliteTableRepository;

public class ModelToView extends ViewBinder {
	
	static {
		ExtendableActivity.register(ModelToView.class, new ModelToView());
	}
	
	public void bindToView(DomainObject model, int field, View view) {
		// Order matters: checkable widgets such as CheckBox are also TextViews, so Checkable must
		// be tested before TextView. Views of any other type are left untouched.
		if (view instanceof Spinner) {
			setSpinnerModelToView(model, field, (Spinner) view);
		} else if (view instanceof Checkable) {
			((Checkable)view).setChecked(model.getBoolean(field));
		} else if (view instanceof TextView) {
			((TextView) view).setText(model.get(field));
			// Clears any earlier validation error now that the field holds model text.
			if (view instanceof EditText) {
				((EditText) view).setError(null);
			}
		}
	}

	private static void setSpinnerModelToView(DomainObject model, int field,
			Spinner view) {
		int completePosition = model.getInt(field);
		// The insurance state spinner shows a shorter list than the stored index refers to, so the
		// stored index is mapped through completeToPartial first.
		if(field == R.id.insurance_state) {
			view.setSelection(SqliteTableRepository.completeToPartial[completePosition]);
		} else {
			view.setSelection(completePosition);
		}
	}

}
