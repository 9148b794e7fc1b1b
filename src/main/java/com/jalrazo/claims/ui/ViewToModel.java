/*
 * Copies what the user entered in views back into a model, field by field, where each field number
 * is a view id. A static block registers one shared instance with ExtendableActivity when the
 * class is loaded.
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
import com.jalrazo.claims.domain.FieldBinder;

public class ViewToModel extends FieldBinder {
    
    public ViewToModel() { }

    static {
        ExtendableActivity.register(ViewToModel.class, new ViewToModel());
    }

    @Override
    public void bind(DomainObject model, int field) {
        bindView(model, field, findViewById(field));
    }

    private void bindView(DomainObject model, int field, View view) {
    	// GONE views and EditTexts showing an error stay out of the model; a null view passes
    	// these checks but matches no type below, so nothing is stored.
    	if (view == null || view.getVisibility() != View.GONE) {
    	    if (!(view instanceof EditText) || ((EditText)view).getError() == null) {
	        	if (view instanceof TextView) {
	        		model.set(field, ((TextView) view).getText());
	        	}
	        	if (view instanceof Spinner) {
                    setSpinnerViewToModel(model, field, (Spinner) view);
	        	}
	        	// A CheckBox is both a TextView and Checkable, so its text is stored first and
	        	// then its checked state, for the same field.
	        	if (view instanceof Checkable) {
					model.setBoolean(field, ((Checkable)view).isChecked());
				}
	        }
    	}
    }
    
    private static void setSpinnerViewToModel(DomainObject model, int field, Spinner view) {
        int partialPosition = view.getSelectedItemPosition();
        model.set(field, partialPosition);
        // For insurance_state, the stored position is replaced by the entry at that position in
        // partialToComplete.
        if (field == R.id.insurance_state) {
        	model.set(field, SqliteTableRepository.partialToComplete[partialPosition]);
        }
    }

}
