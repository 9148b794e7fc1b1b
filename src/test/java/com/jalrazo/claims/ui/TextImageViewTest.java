package com.jalrazo.claims.ui;

import android.graphics.Canvas;

import com.jalrazo.claims.AccidentAssistActivity;
import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class TextImageViewTest {

	private AccidentAssistActivity activity;
	private TextImageView target;
	
	@Before
	public void setUp() throws Exception {
		activity = new AccidentAssistActivity();
	    target = new TextImageView(activity, null);
	}

	@Test
	public void testOnDraw() {
		// Parts keep their spaces, giving "aaa ", " bbb " and " ccc", so both lines are drawn.
		target.setTag("aaa , bbb , ccc");
		target.drawImage(new Canvas());
	}
	
	@Test
	public void testOnDrawWithoutInfo() {
		// The first part is " ", one character, so both lines are drawn here too.
		target.setTag(" , a , b");
		target.drawImage(new Canvas());
	}
	
}
