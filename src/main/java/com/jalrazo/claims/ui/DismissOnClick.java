package com.jalrazo.claims.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that closes the dialog it was clicked in.
 */
public class DismissOnClick implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
