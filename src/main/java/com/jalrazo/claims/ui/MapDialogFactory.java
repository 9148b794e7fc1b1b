/*
 * Builds a two-button alert whose buttons dismiss it and call back into the context. The context
 * must implement both Action.Positive and Action.Negative, or the cast in the clicked button's
 * handler throws.
 */
package com.jalrazo.claims.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.Action;

public abstract class MapDialogFactory {

	/**
	 * The private constructor and abstract modifier prevent instances; only the static factory is
	 * used.
	 */
	private MapDialogFactory() {
	}
	
	public static Dialog makeDialog(final Context context) {
		return new AlertDialog.Builder(context)
		.setMessage(R.string.aaa_service_aaa_office_dialog_msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Action.Positive)context).positive();
			}

		}).setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((Action.Negative)context).negative();
			}

		}).create();

	}
}
