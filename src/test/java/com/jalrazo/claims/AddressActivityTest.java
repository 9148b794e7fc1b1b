/*
 * Runs AddressActivity once with an intent whose action is ".Address" and whose "model_values"
 * hold a complete Address, calling each lifecycle step by hand.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.KeyEvent;

import com.jalrazo.claims.domain.Address;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

	private AddressActivity activity;
	
	
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AddressActivity.class).get();
	}

	/**
	 * Drives creation, both navigation directions and two key presses.
	 */
	@Test
	public void testOnCreate() {
		Address address = new Address();
		address.setValues(DomainObjectValues.getAddressValues());	
		// ".Address" is the action the witness screen uses to open the address screen.
		Intent intent = new Intent(".Address");
		intent.putExtra("model_values", address.getValues());
		activity.setIntent(intent);
		activity.onCreate(null);
		activity.onPostCreate(null);
		activity.right();
		activity.left();
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
		// The second call pairs keycode 1 with the same back-key event, so the keyCode argument
		// and the event disagree.
		activity.onKeyDown(1, event);
	}

}
