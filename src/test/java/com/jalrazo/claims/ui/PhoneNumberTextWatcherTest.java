/*
 * Tests the phone number watcher on a real EditText in a Robolectric activity. It covers each
 * formatting band: empty and three digits stay bare, four to six get the area code in parentheses,
 * and seven or more also get a hyphen.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTextWatcherTest {

    private Activity activity;
    private PhoneNumberTextWatcher phoneNumberTextWatcher;
    private EditText phoneEditText;

    @Before
    public void setup() {
	this.activity = Robolectric.buildActivity(Activity.class).get();
	this.phoneEditText = new EditText(activity);
	this.phoneNumberTextWatcher = new PhoneNumberTextWatcher(phoneEditText);
	// Registered, so setText in the helper already runs the watcher once.
	phoneEditText.addTextChangedListener(phoneNumberTextWatcher);
    }

    @Test
    public void formatPhoneNum() {
	compareEnterTextAndExpect("", "");
	compareEnterTextAndExpect("234", "234");
	compareEnterTextAndExpect("3456", "(345) 6");
	compareEnterTextAndExpect("1234567", "(123) 456-7");
	compareEnterTextAndExpect("9876543210", "(987) 654-3210");

    }

    private void compareEnterTextAndExpect(String enterText, String expect) {
	phoneEditText.setText(enterText);
	// Calls the watcher again with the raw text, so the field ends up formatted from the
	// unformatted input whatever the first pass left.
	this.phoneNumberTextWatcher.onTextChanged(enterText, 0, 0, 0);
	String actual = phoneEditText.getText().toString();
	Assert.assertThat(actual, CoreMatchers.equalTo(expect));
    }

    @Test
    public void testBeforeTextChanged() {
	// Only checks that the empty callback does not throw.
	this.phoneNumberTextWatcher.beforeTextChanged("123", 0, 0, 0);
    }
}
