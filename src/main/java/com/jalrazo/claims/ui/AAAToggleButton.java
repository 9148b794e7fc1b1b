/*
 * Joins two ToggleButtons into one two-way switch, so that their checked states stay opposite.
 * registerAscompoundButton must run after the activity's views exist. It sets the right button to
 * the inverse of the left one and gives both the same click listener. The right button id defaults
 * to right_togglebutton when only the left id is given.
 */
package com.jalrazo.claims.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.Extension;

public class AAAToggleButton extends Extension.Default {

	private int left;

	private int right;
	
	private View.OnClickListener stateClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			// The clicked button has already toggled itself by then, so toggling the other one
			// keeps the two states opposite.
			if (v.getId() == left) {
				((ToggleButton)getContext().findViewById(right)).toggle();
			} else if (v.getId() == right) {
				((ToggleButton)getContext().findViewById(left)).toggle();
			}			
		}
	};

	public AAAToggleButton(int left) {
		this.left = left;
		this.right = R.id.right_togglebutton;
	}


	public AAAToggleButton(int left, int right) {
		this.left = left;
		this.right = right;
	}
	
	public void registerAscompoundButton() {
        ToggleButton rightButton = (ToggleButton) getContext().findViewById(R.id.right_togglebutton);
        // The end result is the button with id right; the default lookup is replaced whenever a
        // different id was given.
        if (right != R.id.right_togglebutton) {
            rightButton = (ToggleButton) getContext().findViewById(right);
        }
        ToggleButton leftButton = (ToggleButton) getContext().findViewById(left);
        // Sets the starting state so the pair begins opposite; without it, both buttons could
        // start checked.
        rightButton.setChecked(!leftButton.isChecked());
        leftButton.setOnClickListener(stateClick);
        rightButton.setOnClickListener(stateClick);
    }
}
