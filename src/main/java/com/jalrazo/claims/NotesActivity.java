/*
 * Notes editing screen, which shows the notes layout and always starts with a newly created Notes
 * model.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.Notes;

public class NotesActivity extends ReturnActivity<Notes> {

	public NotesActivity() {
		super(Notes.class);
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.notes);
		setModel(new Notes());
	}

}
