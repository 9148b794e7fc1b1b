/*
 * Robolectric tests for AutoJumpFunction that use a TextView whose filter array always holds one
 * filter, and that filter always returns "12345".
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AutoJumpFunctionTest {
	/**
	 * Four and five characters.
	 */
	private static final Spanned SPANNED4 = new SpannedString("1234");
	private static final Spanned SPANNED5 = new SpannedString("12345");
	/**
	 * FILTER_RESULT is what every mock filter returns, whatever its input.
	 */
	private static final CharSequence TEXT =  "1234567890";
	private static final CharSequence FILTER_RESULT =  "12345";

	private AutoJumpFunction autoJumpFunction;
	private Activity activity;

	@Before
	public void setup() {
		// The constructor reads getFilters()[0], so each mock must supply a filter.
		autoJumpFunction = new AutoJumpFunction(new MockEditText(RuntimeEnvironment.getApplication(), null), new MockEditText(RuntimeEnvironment.getApplication(), null));
		
		activity = new Activity() {
			@Override
			public View findViewById(int id) {
				return new MockEditText(RuntimeEnvironment.getApplication(), null);
			}
		};
	}
	
	@Test
	public void testGetMaxLength() {
		// The mock filter returns 5 characters for the 30-character sample, so the limit read is
		// 5.
		Assert.assertThat(autoJumpFunction.getMaxLength(), CoreMatchers.is(FILTER_RESULT.length()));
	}
	
	@Test
	public void testSetAutoJumping() {
		// The activity returns a new mock for any id, so 123 and 4567 are arbitrary; two views
		// make one link.
		AutoJumpFunction autoJumping = AutoJumpFunction.setAutoJumping(new FindViewById<TextView>(activity, 123, 4567));
		autoJumping.addAutoJumpFunction();
		// The second call hits the executed guard and returns; no assertion, so passing means no
		// exception was thrown.
		autoJumping.addAutoJumpFunction();
	}
	
	class MockEditText extends TextView {

		public MockEditText(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Returns a new array each call, holding one filter that always returns FILTER_RESULT.
		 */
		public InputFilter[] getFilters() {
			return new InputFilter[]{new InputFilter(){
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					return FILTER_RESULT;
				}
			}};
		}
		
	}
}
