package com.jalrazo.claims.core;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The callbacks that title buttons and dialogs call on their activity.
 */
public abstract class Action {

	/**
	 * Private, because the class only holds the callback interfaces and asOnClick.
	 */
	private Action() {
	}

	public interface Left {
		void left();
	}

	public interface Right {
		void right();
	}

	public interface Positive {
		void positive();
	}

	public interface Negative {
		void negative();
	}

	/**
	 * A click calls the single method of type on listener; the clicked view is not used.
	 */
	public static <T> View.OnClickListener asOnClick(final T listener, Class<T> type) {
		// Takes the first declared method, so type must be a one-method interface such as Left.
		// That method is invoked with no arguments.
		final Method method = type.getDeclaredMethods()[0];
		return new View.OnClickListener() {
			public void onClick(View v) {
				try {
					method.invoke(listener);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					// The listener's own exception is unwrapped and rethrown unchecked, so it is
					// the one that surfaces.
					throw new IllegalStateException(e.getCause());
				}
			}
		};
	}
}
