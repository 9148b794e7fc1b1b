/*
 * Robolectric tests for AccidentWitnessActivity. setUp registers a mock witness repository seeded
 * with one witness, opens the activity with a "model_id" of 1, and looks up the two button layouts
 * and the phone field. The tests check which intent action each button starts for result and that
 * a new witness takes its accident id from the "id" extra. Result handling and pause are run
 * without assertions.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentWitnessActivityTest {

	/**
	 * Result code passed to onActivityResult beside RESULT_OK; it differs from Activity.RESULT_OK
	 * (-1) and RESULT_CANCELED (0).
	 */
	private static final int RESULT_NOTES = -2;
	
	private AccidentWitnessActivity activity;
	
	private MockRepository<AccidentWitness> witnessRepository;
	
	private LinearLayout addressButton;
	private LinearLayout notesButton;
	
	private EditText phoneEditTxt;
	
	public AccidentWitnessActivityTest() {
		this.witnessRepository = new MockRepository<AccidentWitness>(AccidentWitness.class);
	}
	
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(AccidentWitnessActivity.class).get();
		// Registration happens before onCreate so the repository is in place when the activity is
		// created.
		ExtendableActivity.register(AccidentWitness.class, witnessRepository);
		
		AccidentWitness witness = new AccidentWitness();
		witness.setValues(DomainObjectValues.getAccidentWitness());
		witnessRepository.insert(witness);	
		
		Intent intent = new Intent();
		intent.putExtra("model_id", 1L);
		activity.setIntent(intent);
		activity.onCreate(null);
		
		this.addressButton = (LinearLayout) activity.findViewById(R.id.addressButton);
		this.notesButton   = (LinearLayout) activity.findViewById(R.id.notesButton);
		
		this.phoneEditTxt = (EditText) activity.findViewById(R.id.witness_phone);
		
	}

    @Test //address button
    public void testNavigateToAddress(){
        // A phone number is typed before the click so the field registered as a phone is not
        // empty.
        this.phoneEditTxt.setText("(123) 456-7890");
        this.addressButton.performClick();
        // peekNextStartedActivityForResult returns the intent started for result without consuming
        // it; its action must be ".Address".
        Assert.assertThat(".Address", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
    }

	@Test //notes button
    public void testNavigateToNotes(){
        this.phoneEditTxt.setText("(123) 456-7890");
        this.notesButton.performClick();   
        Assert.assertThat(".Notes", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
    }

	@Test
	public void testNewWitnessTakesAccidentId(){
		Intent intent = new Intent();
		intent.putExtra("id", 1L);
		// A fresh activity replaces the one from setUp. Its intent has "id" but no "model_id", so
		// the model's accident_id should come out as 1.
		activity = Robolectric.buildActivity(AccidentWitnessActivity.class).get();
		activity.setIntent(intent);
		activity.onCreate(null);
		Assert.assertEquals(1L, activity.getModel().getLong(R.id.accident_id));
	}

	@Test
	public void testCannotfoundWitness(){
		// Clicks notes without typing a phone number first; passes if nothing throws.
		this.notesButton.performClick();
	}

	@Test
	public void testOnActivityResultAndPause(){
		Intent intent = new Intent();
		// model_id is a String here, unlike the long used in setUp.
		intent.putExtra("model_id", "1");
		intent.putExtra("model_values", new String[]{"add1","add2","city","92626", "2"});
		activity.onActivityResult(0, Activity.RESULT_OK, intent);
		// The same intent is delivered twice with request code 0, first as RESULT_OK and then as
		// RESULT_NOTES.
		activity.onActivityResult(0, RESULT_NOTES, intent);
		// Focus is placed on the phone field so the clearFocus in saveModel has a focused view to
		// clear.
		Shadows.shadowOf(activity).setCurrentFocus(this.phoneEditTxt);
		this.phoneEditTxt.setText("(123) 456-7890");
		// finish() is never called, so isFinishing() is expected to be false and its result is not
		// used. onPause then runs saveModel without the repository write.
		activity.isFinishing();
		activity.onPause();
	}
}
