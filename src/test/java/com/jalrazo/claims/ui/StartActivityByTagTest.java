package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.claims.R;
import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The test class is itself the activity, so it can override getIntent and findViewById.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityByTagTest extends Activity {

	private static final int rightImageNormalId = 123;
	StartActivityByTag startActivityByTag;

	@Override
	public Intent getIntent() {
		// Every extra lookup returns a non-blank string, so the left title button is always built.
		return new Intent() {
			@Override
			public String getStringExtra(String name) {
				return "Intent stringExtra";
			};
		};
	};
	
	@Before
	public void setup() {
		this.onCreate(null);
		this.setTitle("Activity Title");
	}

	@Test
	public void testAddRightTitleButton() {
		// View ids 111 and 222 fall to the default case, so they are looked up in the real
		// activity.
		startActivityByTag = new StartActivityByTag("rightButtonText", null, new int[] { 111, 222 });
		startActivityByTag.setContext(this);
		startActivityByTag.setContentView(555);
	}
	
	@Test
	public void testAddRightImageButton() {
		startActivityByTag = new StartActivityByTag(rightImageNormalId, null);
		startActivityByTag.setContext(this);
		startActivityByTag.setContentView(555);
	}

	@Override
	public View findViewById(int id) {
		View view;
		// Title bar ids return fresh TextViews so the title bar code finds every view it needs.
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
			view = new TextView(this);
			break;
		default:
			view = super.findViewById(id);
		}
		return view;
	}
	
}
