/*
 * Runs StartActivityByTag's setContentView against a host activity under Robolectric, once with
 * right-button text and once with a right image id. The tests pass as long as building the title
 * bar throws nothing.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.claims.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class StartActivityByTagTest {

	/**
	 * Any non-zero value selects the image branch; the value itself is never loaded as a drawable.
	 */
	private static final int rightImageNormalId = 123;
	StartActivityByTag startActivityByTag;
	private Host activity;

	@Before
	public void setup() {
		activity = Robolectric.buildActivity(Host.class).create().get();
		activity.setTitle("Activity Title");
	}

	@Test
	public void testAddRightTitleButton() {
		// Ids 111 and 222 fall to the default branch of Host.findViewById, and 555 is ignored by
		// setContentView.
		startActivityByTag = new StartActivityByTag("rightButtonText", null, new int[] { 111, 222 });
		startActivityByTag.setContext(activity);
		startActivityByTag.setContentView(555);
	}
	
	@Test
	public void testAddRightImageButton() {
		startActivityByTag = new StartActivityByTag(rightImageNormalId, null);
		startActivityByTag.setContext(activity);
		startActivityByTag.setContentView(555);
	}

	/**
	 * The activity under the title bar; it overrides getIntent and findViewById.
	 */
	public static class Host extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Requested before setContentView, as setFeatureInt in StartActivityByTag needs.
			requestWindowFeature(android.view.Window.FEATURE_CUSTOM_TITLE);
			setContentView(new View(this));
		}

		@Override
		public Intent getIntent() {
			// Every extra reads as non-blank text, so the left title button is always built.
			return new Intent() {
				@Override
				public String getStringExtra(String name) {
					return "Intent stringExtra";
				};
			};
		};
		
		@Override
		public View findViewById(int id) {
			View view;
			switch (id) {
			case R.id.title:
			case R.id.left_title_layout:
			case R.id.left_title_view_head:
			case R.id.left_title_view:
			case R.id.left_title_view_tag:
			case R.id.right_title_layout:
			case R.id.right_title_view:
			case R.id.right_title_view_head:
			case R.id.right_title_view_tag:
				// A fresh TextView on each lookup, so styles and listeners set through one lookup
				// are not seen by the next.
				view = new TextView(this);
				break;
			default:
				view = super.findViewById(id);
			}
			return view;
		}
		
	}
}
