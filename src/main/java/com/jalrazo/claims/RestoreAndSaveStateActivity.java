/*
 * Keeps a model and its views in step across the activity lifecycle. Fresh starts and returns from
 * a child activity bind the model to the views. A restore copies the saved bundle into the model
 * before binding. A save runs saveModel before writing the model into the bundle.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.ui.ModelToView;

public class RestoreAndSaveStateActivity<D extends DomainObject> extends
		ValidatingActivity<D> {

	public RestoreAndSaveStateActivity(Class<D> modelClass) {
		super(modelClass);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Skipped on restore because onRestoreInstanceState runs before onPostCreate and has
		// already bound the restored model.
		if (null == savedInstanceState) {
			loadModelToView();
		}
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadModelToView();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		getModel().copyFrom(savedInstanceState);
		loadModelToView();
	}

	@Override
	protected void loadModelToView() {
		getModel().bindAll(as(ModelToView.class));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// saveModel runs before copyTo so that any view edits a subclass pulls into the model
		// reach the bundle.
		saveModel();
		getModel().copyTo(outState);
	}
}
