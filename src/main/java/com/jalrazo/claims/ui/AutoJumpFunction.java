/*
 * Moves focus from one TextView to the next once the current field reaches its length limit. The
 * limit is found by passing sample text through the field's first input filter. That filter is
 * then wrapped by one that, when a character is typed into a field one short of the limit, clears
 * focus and focuses the next view, and after that still lets the original filter decide the
 * result. setAutoJumping returns an object that links each view to the one after it, only on its
 * first call.
 */
package com.jalrazo.claims.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannedString;
import android.widget.TextView;

import java.util.List;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeMatcher;

public class AutoJumpFunction {
	private static final Spanned EMPTY_SPANNED = new SpannedString("");
	/**
	 * Sample text of 30 characters, so any limit above 30 is read as 30.
	 */
	private static final CharSequence TEXT =  "123456789012345678901234567890";

	private TextView current;
	private TextView next;
	private InputFilter lengthFilter;
	
	private AutoJumpFunction() {}
	
	AutoJumpFunction(TextView current, TextView next) {
		this.current = current;
		this.next = next;
		// The field must have at least one filter, and slot 0 is taken to be its length filter; an
		// empty filter array throws ArrayIndexOutOfBoundsException.
		this.lengthFilter = current.getFilters()[0];
	}
	
	public static AutoJumpFunction setAutoJumping(final ViewFinder<TextView> finder) {
		return new AutoJumpFunction() {
			boolean executed = false;
			
			public void addAutoJumpFunction() {
				// Later calls return at once, so the views are never wrapped twice.
				if (!executed) {
					executed = true;
				} else {
					return;
				}
				List<TextView> views = finder.views();
				// For n views this makes n-1 links; the last view has no next view.
				for (int i=0; i < views.size() - 1; i++) {
					new AutoJumpFunction(views.get(i), views.get(i+1)).addAutoJumpFunction();
				}
			}
		};
	}

	public void addAutoJumpFunction() {
		replaceLengthFilter(autoJumpingFilter(new MaxLengthMatcher(getMaxLength())));
	}
	
	private void replaceLengthFilter(InputFilter newFilter) {
		// Puts the new filter into slot 0 of the array from getFilters and applies that array
		// again with setFilters.
		current.getFilters()[0] = newFilter;
		current.setFilters(current.getFilters());
	}

	/**
	 * Measures the limit by filtering the sample text; e.g. a limit of 5 passes through "12345",
	 * giving 5. A filter that keeps the whole sample returns null, giving the sample's length.
	 */
	int getMaxLength() {
		CharSequence result = lengthFilter.filter(TEXT, 0, TEXT.length(), EMPTY_SPANNED, 0, 0);
		return result == null ? TEXT.length() : result.length();
	}

	InputFilter autoJumpingFilter(final Matcher<Spanned> criteria) {
		return new InputFilter() {
			
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				// Example with a limit of 5: dest "1234" has length 4 = 5-1, so a typed character
				// jumps, while deleting (empty source) does not.
				if (criteria.matches(dest) 
						&& !"".equals(source)) {
					// When the insertion is not at the start, the text is rebuilt by putting the
					// source at the cursor position.
					if (dstart > 0) {  
						current.setText(dest.toString().substring(0, current.getSelectionStart()) + source + dest.toString().substring(current.getSelectionStart()));
					}
					
					current.clearFocus();
					next.requestFocus();
				}
				return lengthFilter.filter(source, start, end, dest, dstart, dend);
			}
		};
	}
	
	private static class MaxLengthMatcher extends TypeSafeMatcher<Spanned> {
		private final int maxLength;

		private MaxLengthMatcher(int maxLength) {
			this.maxLength = maxLength;
		}

		public void describeTo(Description description) {}

		/**
		 * Example: with maxLength 5, a dest of length 4 matches.
		 */
		protected boolean matchesSafely(Spanned item) {
			// Matches when the next typed character fills the field.
			return item.length() == maxLength - 1;
		}
	}
}
