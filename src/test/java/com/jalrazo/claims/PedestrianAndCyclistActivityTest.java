/*
 * Robolectric tests for PedestrianAndCyclistActivity. setUp creates the activity by hand with an
 * id extra of 0 and keeps the address button, notes button and phone field. The tests fill the
 * phone and check which action is started for result, click notes with no phone, and feed results
 * into onActivityResult before pausing.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class PedestrianAndCyclistActivityTest { 
   /**
    * -2 is used as a result code; it is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
    */
   private static final int RESULT_NOTES = -2;
private PedestrianAndCyclistActivity activity;
   private LinearLayout addressButton;
   private LinearLayout notesButton;
   private EditText phoneEditTxt;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(PedestrianAndCyclistActivity.class).get();
        Intent intent = new Intent();
	// Put as a long, because onCreate reads it with getLong into accident_id when no model comes
	// from the intent.
	intent.putExtra("id", 0l);
	activity.setIntent(intent);
	activity.onCreate(null);
	activity.onPostCreate(null);
        addressButton = (LinearLayout) activity.findViewById(R.id.addressButton);
        notesButton = (LinearLayout) activity.findViewById(R.id.notesButton);
        phoneEditTxt = (EditText) activity.findViewById(R.id.pedestrian_cyclist_phone);
    }

    @Test
    public void testNavigateToAddress() {
    	// Both listeners check Pedestrian.PHONE_NAME_VALIDATOR, so a phone number is filled in
    	// before the click.
    	phoneEditTxt.setText("(123) 456-7890");
        addressButton.performClick();
        Assert.assertThat(".Address", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
    }

    @Test
    public void testNavigateToNotes() {
    	phoneEditTxt.setText("(123) 456-7890");
        notesButton.performClick();
        Assert.assertThat(".Notes", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
    }
    @Test
    public void testNavigateToNotes2() {
        // The phone is left empty and nothing is asserted, so the test only requires the click not
        // to throw.
        notesButton.performClick();
    }
    @Test
    public void testOnActivityResult() {
    	Intent intent = new Intent();
    	// Here model_id is a String, and model_values holds five strings.
    	intent.putExtra("model_id", "1");
    	intent.putExtra("model_values", new String[]{"add1","add2","city","92626","2"});
    	activity.onActivityResult(0, Activity.RESULT_OK, intent);
    	// The same intent is sent again with the -2 result code.
    	activity.onActivityResult(0, RESULT_NOTES, intent);
    	// The phone field is focused and filled, so the clearFocus and bindEditable calls in
    	// onPause act on it.
    	Shadows.shadowOf(activity).setCurrentFocus(phoneEditTxt);
    	phoneEditTxt.setText("(123) 456-7890");
    	activity.onPause();
    	
    	
    }
}
