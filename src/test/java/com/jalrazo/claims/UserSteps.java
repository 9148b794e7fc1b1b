package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.impl.SqliteHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

/** What the end-to-end tests do as a user would, on MyApp's real repositories. */
final class UserSteps {

	private UserSteps() {
	}

	/** A fresh install's database: the file and the cached table list are gone. */
	static void freshDatabase() {
		// The app's data directory is made before the helper runs; mkdirs does nothing if it
		// already exists.
		new File("/data/data/com.jalrazo.claims").mkdirs();
		SqliteHelper.getInstance();
		SqliteHelper.resetDB();
	}

	/** The repository MyApp registered for the type. */
	static <D extends DomainObject> Repository<D> repo(Class<D> type) {
		// A throwaway activity is built only to reach getRepository; no lifecycle step runs on it.
		return Robolectric.buildActivity(ExtendableActivity.class).get().getRepository(type);
	}

	/** Sets the (field id, value) pairs, then saves. */
	@SuppressWarnings("unchecked")
	static <D extends DomainObject> D save(D domain, Object... fieldValues) {
		// Keys sit at even indexes and values at odd ones; save(d, 3, "x", 5, 42) sets field 3 to
		// "x" and field 5 to "42". An odd-length array throws on the last key, a non-Integer key
		// throws ClassCastException, and a null value is stored as "null".
		for (int i = 0; i < fieldValues.length; i += 2)
			domain.set((Integer) fieldValues[i], String.valueOf(fieldValues[i + 1]));
		// The repository is chosen by the object's runtime class, and insertOrUpdate covers both
		// new and saved objects.
		repo((Class<D>) domain.getClass()).insertOrUpdate(domain);
		return domain;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
		// The intent is copied, so the screen never changes the caller's; setup() runs the
		// lifecycle through to resume.
		ActivityController<A> screen = Robolectric.buildActivity(type, new Intent(intent)).setup();
		idle();
		return screen;
	}

	/** Clicks the view; returns what the screen then started. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		// Returns null if the click started nothing, and removes the intent from the queue.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The user covers a screen with the one it started (pause, state saved, stop). */
	static Intent go(ActivityController<?> screen, int id) {
		Intent started = click(screen.get(), id);
		// Pause, save state and stop run in this order, as when a real screen is covered.
		screen.pause().saveInstanceState(new Bundle()).stop();
		return started;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void answer(int button) {
		// button is one of the DialogInterface.BUTTON_ constants; the latest dialog must exist or
		// this throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static Object cell(Activity activity, int listId, int position, String column) {
		// Assumes the adapter's items are Maps keyed by column name; any other item type throws
		// ClassCastException.
		return ((Map<?, ?>) ((ListView) activity.findViewById(listId)).getAdapter().getItem(position)).get(column);
	}
}
