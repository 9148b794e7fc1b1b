/*
 * Calls drawImage directly on a bare Canvas with two tag strings; each test passes if drawing
 * throws nothing.
 */
package com.jalrazo.claims.ui;

import android.graphics.Canvas;

import com.jalrazo.claims.AccidentAssistActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class TextImageViewTest {

	private AccidentAssistActivity activity;
	private TextImageView target;
	
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AccidentAssistActivity.class).get();
	    target = new TextImageView(activity, null);
	}

	@Test
	public void testOnDraw() {
		target.setTag("aaa , bbb , ccc");
		target.drawImage(new Canvas());
	}
	
	@Test
	public void testOnDrawWithoutInfo() {
		// The first piece is a single space of length 1, so this tag also takes the two-line
		// branch.
		target.setTag(" , a , b");
		target.drawImage(new Canvas());
	}
	
}
