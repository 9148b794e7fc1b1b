/*
 * Robolectric test that a Notes screen started with notes text in its intent returns the same
 * Notes as its result after right and then left are called.
 */
package com.jalrazo.claims;

import android.content.Intent;

import com.jalrazo.claims.domain.Notes;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
	private NotesActivity activity;
	private Notes notes;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(NotesActivity.class).get();
		Intent intent = new Intent();
		notes = new Notes();
		notes.set(R.id.notes, "content");
		activity.setIntent(notes.copyTo(intent));
		activity.onCreate(null);
		activity.onPostCreate(null);
	}

	@Test
	public void naviToPrimaryPage() {
		activity.right();
		activity.left();
		Notes blank = new Notes();
		// The result intent is copied into a new Notes, which must equal the one sent in.
		blank.copyFrom(Shadows.shadowOf(activity).getResultIntent());
		Assert.assertEquals(blank, notes);
	}

}
