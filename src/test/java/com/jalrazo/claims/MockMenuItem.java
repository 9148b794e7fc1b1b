package com.jalrazo.claims;

import android.view.ContextMenu;

import org.robolectric.fakes.RoboMenuItem;

/** A menu item for tests that also carries the menu info of the row it was opened on. */
public class MockMenuItem extends RoboMenuItem {
	private ContextMenu.ContextMenuInfo menuInfo;

	/**
	 * The value is kept as given, null included, and getMenuInfo returns it, so handlers can reach
	 * the row's target view.
	 */
	public void setMenuInfo(ContextMenu.ContextMenuInfo menuInfo) {
		this.menuInfo = menuInfo;
	}

	@Override
	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return menuInfo;
	}
}
