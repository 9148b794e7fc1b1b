/*
 * Wires an activity's screen when setContentView runs. Each listed view with a non-empty tag gets
 * a click listener that starts an activity, using the tag text as the intent action. A custom
 * title bar is then installed with the activity title in the centre. A left button appears only
 * when the launching intent has a non-blank "previous_title" extra, and a right button appears
 * when text or an image id was given. Both buttons swap their three background pieces between
 * normal and pressed drawables on touch; getContext() must return the activity before
 * setContentView is called.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.core.Extension;

public class StartActivityByTag extends Extension.Default implements View.OnClickListener, Action.Left {

	/**
	 * Defaults to this object, whose left() finishes the activity; goHomeOnLeftClick swaps in
	 * GoHome instead.
	 */
	private Action.Left leftListener;
	private Action.Right rightListener;
	private String rightButtonText;
	/**
	 * Zero means no image; only whether it is non-zero is read, and that switches the centre piece
	 * to the take-photo drawables.
	 */
	private int rightImageNormalId;
	private int[] viewIds;
	private final View.OnTouchListener leftLayoutOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setLeftPressedStyle();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setLeftNormalStyle();
			}
			// Returning false leaves the event unconsumed, so the click listener on the same
			// layout still fires after the pressed style shows.
			return false;
		}
	};

	public StartActivityByTag(String rightButtonText, Action.Right action, Action.Left leftAction, int... viewIds) {
    	this.rightButtonText = rightButtonText;
    	this.leftListener = leftAction == null ? this : leftAction;
		this.rightListener = action;
    	// Cloned so later changes to the caller's array do not change which views get wired.
    	this.viewIds = viewIds.clone();
	}
    
	public StartActivityByTag() {
		this(null, null, new int[0]);
	}
	
	public StartActivityByTag(int... ids) {
		this(null, null, null, ids);
	}

	public StartActivityByTag(int rightImageNormalId, Action.Right action) {
		// Goes through the three-argument constructor, so the text stays null and the right button
		// shows only because the image id is non-zero.
		this(null, null, new int[0]);
		this.rightImageNormalId = rightImageNormalId;
		this.rightListener = action;
	}
	
	public StartActivityByTag(String rightButtonText, Action.Right action, int... ids) {
		this(rightButtonText, action, null, ids);
	}
	
	@Override
	public void onClick(View source) {
		// setContentView attaches this listener only to views whose tag is non-empty.
		source.getContext().startActivity(new Intent(source.getTag().toString()));
	}
	
	private static boolean isTagDefinedOn(View view) {
		return view != null && view.getTag() != null && view.getTag().toString().length() != 0;
	}

	/**
	 * layoutResID is not read; the lookups expect the activity's own views to exist already.
	 */
	public void setContentView(int layoutResID) {
		for (int id : this.viewIds) {
			View view = getContext().findViewById(id);
			if (isTagDefinedOn(view)) {
				view.setOnClickListener(this);
			}
		}
		createTitleBar();
	}
	
	private void createTitleBar() {
		Activity context = getContext();
		// Installs the custom title layout before the lookups below search for the title-bar ids;
		// the window must have requested FEATURE_CUSTOM_TITLE first.
		context.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		addLeftTitleButton();
		addRightTitleButton();
		
		TextView tv = (TextView) context.findViewById(R.id.title);
		if (tv != null) {
			tv.setText(context.getTitle());
		}
	}

	private void addLeftTitleButton() {
		View leftLayoutView = getContext().findViewById(R.id.left_title_layout);
		String previousTitle = (getContext().getIntent() == null)? null: getContext().getIntent().getStringExtra("previous_title");
		if (leftLayoutView != null && previousTitle != null && !"".equals(previousTitle.trim())) {
			((TextView) findViewById(R.id.left_title_view)).setText(previousTitle);
			// leftListener is read at this point, so goHomeOnLeftClick must run before
			// setContentView to take effect.
			leftLayoutView.setOnClickListener(Action.asOnClick(leftListener, Action.Left.class));
			setLeftNormalStyle();
			leftLayoutView.setOnTouchListener(leftLayoutOnTouchListener);
		}
	}

	private void addRightTitleButton() {
		View rightTitleBottonView = getContext().findViewById(R.id.right_title_view);
		View rightLayoutView = getContext().findViewById(R.id.right_title_layout);
		if ((rightTitleBottonView != null) && 
				((rightButtonText != null && !"".equals(rightButtonText.trim())) || rightImageNormalId != 0)) { 
			setRightNormalStyle();
			((TextView) rightTitleBottonView).setText(rightButtonText);
			rightLayoutView.setOnClickListener(Action.asOnClick(rightListener, Action.Right.class));
			rightLayoutView.setOnTouchListener(new RightLayoutOnTouchListener());
		}
	}

	private void setBackgroundById(int id, int res) {
		findViewById(id).setBackgroundResource(res);
	}
	
	private void setRightNormalStyle() {
		setBackgroundById(R.id.right_title_view_head, R.drawable.but_l);
		if (rightImageNormalId == 0) {
			setBackgroundById(R.id.right_title_view, R.drawable.but_c);
		} else {
			setBackgroundById(R.id.right_title_view, R.drawable.btn_take_photo);
		}
		setBackgroundById(R.id.right_title_view_tag, R.drawable.but_r);
	}

	private void setRightPressedStyle() {
		setBackgroundById(R.id.right_title_view_head, R.drawable.but_l_pressed);
		setBackgroundById(R.id.right_title_view_tag, R.drawable.but_r_pressed);
		if (rightImageNormalId == 0) {
			setBackgroundById(R.id.right_title_view, R.drawable.but_c_pressed);
		} else {
			setBackgroundById(R.id.right_title_view, R.drawable.btn_take_photo_pressed);
		}
	}

	private void setLeftNormalStyle() {
		setBackgroundById(R.id.left_title_view_head, R.drawable.left_1);
		setBackgroundById(R.id.left_title_view, R.drawable.left_2);
		setBackgroundById(R.id.left_title_view_tag, R.drawable.left_3);
	}
	
	private void setLeftPressedStyle() {
		setBackgroundById(R.id.left_title_view_head, R.drawable.left_1_pressed);
		setBackgroundById(R.id.left_title_view, R.drawable.left_2_pressed);
		setBackgroundById(R.id.left_title_view_tag, R.drawable.left_3_pressed);
	}

	@Override
	public void left() {
		getContext().finish();
	}

	public StartActivityByTag goHomeOnLeftClick() {
		this.leftListener = new GoHome();
		return this;
	}
	
	private final class GoHome implements Action.Left {

		@Override
		public void left() {
			getContext().finish();
			// finish() does not end this method, so the new activity is still started after the
			// current one is marked finished.
			getContext().startActivity(new Intent(".AccidentAssist"));
		}

	}

	private final class RightLayoutOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setRightPressedStyle();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setRightNormalStyle();
			}
			return false;
		}
	}

}
