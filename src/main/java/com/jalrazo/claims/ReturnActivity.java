/*
 * Edits a model passed in through the intent and hands it back to the caller as the activity
 * result. The back key, left() and right() all end in returnModel. returnModel reads the editable
 * views into the model, sets RESULT_OK with the model copied into a new intent, and finishes.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

public class ReturnActivity<D extends DomainObject> extends
		RestoreAndSaveStateActivity<D> implements Action.Left {

	public ReturnActivity(Class<D> modelClass) {
		super(modelClass);
		startActivityByTag = withContext(new StartActivityByTag("Done",
				this, this));
	}

	protected void returnModel() {
		getModel().bindEditable(as(ViewToModel.class));
		setResult(RESULT_OK, getModel().copyTo(new Intent()));
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// On a fresh start the intent extras seed the model before the parent binds it to the
		// views; a restored start keeps the saved values.
		if (null == savedInstanceState) {
			getModel().copyFrom(getIntent());
		}
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event returns the model; auto-repeat events from a held key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			returnModel();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void saveModel() {
		getModel().bindEditable(as(ViewToModel.class));
	}
	public void left() {
		returnModel();
	}

	public void right() {
		returnModel();
	}
}
