/*
 * Checks that AccidentAssistActivity fills an options menu with the five global entries, in order
 * from Home to More.
 */
package com.jalrazo.claims;

import android.view.Menu;

import com.jalrazo.claims.core.ExtendableActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class GlobalMenuTest {

	private ExtendableActivity target;
	private Menu menu;

	@Before
	public void setUp() throws Exception {
		// get() returns the activity without running its lifecycle, so onCreateOptionsMenu is
		// called directly on a fresh RoboMenu.
		target = Robolectric.buildActivity(AccidentAssistActivity.class).get();
		menu = new RoboMenu();
	}

	@Test
	public void testMenuItems(){
		target.onCreateOptionsMenu(menu);
		Assert.assertEquals("Home", menu.getItem(0).getTitle().toString());
		Assert.assertEquals("Accident", menu.getItem(1).getTitle().toString());
		Assert.assertEquals("My Profile", menu.getItem(2).getTitle().toString());
		Assert.assertEquals("AAA Services", menu.getItem(3).getTitle().toString());
		Assert.assertEquals("More", menu.getItem(4).getTitle().toString());
	}
	
}
