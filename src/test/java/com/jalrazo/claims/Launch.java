/*
 * Runs the app as a launcher would, starting from a data directory with both database files
 * removed. It resolves the launcher activity for the app's package, builds StartupActivity from
 * that intent, then drains the main looper so the startup screen's queued work has run. It then
 * builds AccidentAssistActivity from whatever intent startup started, declines the welcome prompt
 * and confirms the dialog that follows. Each screen is printed as its visible text, found by a
 * recursive walk of the view tree.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * Starts the app as a launcher would, on a fresh install, under Robolectric (the only host here):
 * mvn -B test -Dtest=Launch. It prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() {
		File appDir = new File("/data/data/com.jalrazo.claims");
		// Deleting both database files makes the run look like a fresh install; a missing file
		// makes delete return false and nothing more.
		new File(appDir, "aaaclaims.db").delete();
		new File(appDir, "models.db").delete();
		appDir.mkdirs();
		// AsyncTasks now run inline on the calling thread, so work a screen starts is done before
		// the next step reads its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The resolved component makes the intent explicit, matching what a launcher hands to the
		// system.
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity startup = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
		print(startup);
		// Runs messages posted to the main looper, so any activity the startup screen starts is
		// recorded for the next step.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(startup).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(AccidentAssistActivity.class, next).setup().get();
		print(home);
		home.findViewById(R.id.welcome_no_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The welcome "no" click is expected to have shown a dialog; its positive button is
		// pressed, then the looper is drained again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		print(home);
	}

	private static void print(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("Screen: " + activity.getClass().getSimpleName() + text);
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view skips its whole subtree, so only what a user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are printed; views with empty text are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("\n  [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
