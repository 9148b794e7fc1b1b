/*
 * Hamcrest matchers for tests. Two check an Intent's action or a single extra, and one checks the
 * object stored at a given index of a MockRepository.
 */
package com.jalrazo.claims;

import android.content.Intent;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.dao.MockRepository;

import java.util.Arrays;

import org.hamcrest.Description;
import org.hamcrest.TypeSafeMatcher;

public final class AndroidMatchers {

	/**
	 * action must be non-null because equals is called on it; an intent with a null action simply
	 * fails to match.
	 */
	public static TypeSafeMatcher<Intent> matchAction(final String action){
		return new TypeSafeMatcher<Intent>() {
			@Override
			public void describeTo(Description description) {
				description.appendText("action:");
				description.appendValue(action);
			}
			
			@Override
			protected boolean matchesSafely(Intent item) {
				return item != null && action.equals(item.getAction());
			}
		};
	}
	
	public static TypeSafeMatcher<Intent> matchExtra(final String key, final CharSequence value){
		return new TypeSafeMatcher<Intent>(){
			@Override
			public void describeTo(Description description) {
				description.appendText(key);
				description.appendValue(value);
			}
			
			@Override
			protected boolean matchesSafely(Intent item) {
				// Matching uses value.equals on the stored extra, so a String value matches a
				// String extra, but a StringBuilder holding the same text does not.
				return item != null && item.getExtras() != null && value.equals(item.getExtras().get(key));
			}
		};
	}
	
	public static <T extends DomainObject> TypeSafeMatcher<MockRepository<T>> hasValuesAt(
			final String [] values, final int location){
		
		return new TypeSafeMatcher<MockRepository<T>>(){

			@Override
			public void describeTo(Description desc) {
				desc.appendValue(values);
				desc.appendValue(location);
			}

			@Override
			protected boolean matchesSafely(final MockRepository<T> repository) {
				// The size check means the index must be the last slot: location 0 matches only a
				// repository holding exactly one object whose values deepEquals the array.
				return repository.domainObjects.size() == location + 1 &&
						Arrays.deepEquals(repository.domainObjects.get(location).getValues(), values);
			}
		};
	}
}
