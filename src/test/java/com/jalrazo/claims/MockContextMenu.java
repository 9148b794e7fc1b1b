/*
 * Lets tests hand a RoboMenu to code that needs a ContextMenu: every header setter returns this so
 * chained calls still work, but nothing is stored, so a header cannot be asserted.
 */
package com.jalrazo.claims;

import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;

import org.robolectric.fakes.RoboMenu;

/** A context menu for tests: a plain menu whose header is ignored. */
public class MockContextMenu extends RoboMenu implements ContextMenu {

	public ContextMenu setHeaderTitle(int titleRes) { return this; }

	public ContextMenu setHeaderTitle(CharSequence title) { return this; }

	public ContextMenu setHeaderIcon(int iconRes) { return this; }

	public ContextMenu setHeaderIcon(Drawable icon) { return this; }

	public ContextMenu setHeaderView(View view) { return this; }

	public void clearHeader() { }
}
