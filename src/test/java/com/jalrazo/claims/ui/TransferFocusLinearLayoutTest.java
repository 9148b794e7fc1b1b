/*
 * Checks that clicking the layout moves focus to its EditText child, passing over a TextView added
 * before it.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class TransferFocusLinearLayoutTest {

	private TransferFocusLinearLayout layout;
	private TextView textView;
	private EditText editText;

	@Before
	public void setup() {
		layout = new TransferFocusLinearLayout(Robolectric.buildActivity(Activity.class).get(), null);
		// A plain TextView is not focusable by default, so the loop in onClick skips it.
		textView = new TextView(RuntimeEnvironment.getApplication());
		editText = new EditText(RuntimeEnvironment.getApplication());
		layout.addView(textView);
		layout.addView(editText);
	}
	
	@Test
	public void testOnClick() {
		Assert.assertThat(editText.isFocused(), CoreMatchers.is(false));
		// onClick does not read its view argument, so any view will do.
		layout.onClick(new TextView(RuntimeEnvironment.getApplication()));
		Assert.assertThat(editText.isFocused(), CoreMatchers.is(true));
	}

}
