/*
 * A clickable area that toggles a checked state on each click. Its XML background is kept aside
 * and drawn only while checked. A view in the same root whose tag is "bindTo" plus this view's tag
 * is shown or made invisible to match. A registered listener hears every setChecked call.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class VehicleDamageAreaView extends View implements Checkable {
	private static final class VehicleOnClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v instanceof VehicleDamageAreaView) {
				((VehicleDamageAreaView) v).toggle();
			}
		}
	}

	public interface OnAreaCheckedListener {
		void onCheckedChanged(VehicleDamageAreaView view,
				boolean isChecked);
	}

	private boolean isChecked = false;
	private OnAreaCheckedListener onCheckedChangeListener;
	private Drawable defaultBackground;

	public VehicleDamageAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new VehicleOnClickListener());
		defaultBackground = getBackground();
		//set default background nothing to display
		this.setBackgroundDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		this.isChecked = checked; 
		// Example: tag "front" looks for a view tagged "bindTofront" anywhere under the root view.
		View bindView = getRootView().findViewWithTag("bindTo"+getTag());
		this.setBackgroundDrawable(isChecked ? defaultBackground : null);
		if (bindView != null) {
			bindView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
		}
		// Fires even when the state did not change, since no previous value is compared.
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, isChecked());
		}
	}

	@Override
	public boolean isChecked() {
		return this.isChecked;
	}

	@Override
	public void toggle() {
		this.setChecked(!isChecked);
	}

	public void setOnAreaCheckedListener(OnAreaCheckedListener listener) {
		this.onCheckedChangeListener = listener;
	}

}
