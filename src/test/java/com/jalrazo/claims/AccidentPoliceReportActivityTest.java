/*
 * Robolectric tests for AccidentPoliceReportActivity, with a mock report repository registered in
 * setUp. One test calls the lifecycle methods directly and checks that the notes button starts the
 * .Notes action. The other stores a report, loads it by model_id, then finishes and pauses the
 * activity to reach the saving path.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentPoliceReportActivityTest {
	
	private AccidentPoliceReportActivity accidentPoliceActivity;
	/**
	 * JUnit builds a new test instance per test method, so each test gets its own repository.
	 */
	private MockRepository<AccidentPoliceReport> policeRepository = new MockRepository<AccidentPoliceReport>(AccidentPoliceReport.class);
	Intent intent = new Intent();
		
	@Before
	public void setUp() throws Exception {
		this.accidentPoliceActivity = Robolectric.buildActivity(AccidentPoliceReportActivity.class).get();
		ExtendableActivity.register(AccidentPoliceReport.class, this.policeRepository);
		// This Intent carries id rather than model_id; testAllowSaving replaces it with one
		// carrying model_id.
		this.intent.putExtra("id", 1L);
		accidentPoliceActivity.setIntent(this.intent);
	}
	
	@Test
	public void testOnCreate () {
		accidentPoliceActivity.onCreate(null);
		accidentPoliceActivity.isFinishing();
		accidentPoliceActivity.onPause();
		accidentPoliceActivity.onSaveInstanceState(new Bundle());
		accidentPoliceActivity.onRestoreInstanceState(new Bundle());	
		accidentPoliceActivity.onActivityResult(123, Activity.RESULT_OK, intent);
		accidentPoliceActivity.findViewById(R.id.notesButton).performClick();
		// Checks the action of the Intent started by the notes click.
		Assert.assertEquals(".Notes",Shadows.shadowOf(accidentPoliceActivity).peekNextStartedActivity().getAction()); 
	}
	
	@Test
	public void testAllowSaving() {
		AccidentPoliceReport accidentPoliceReport = new AccidentPoliceReport();
		accidentPoliceReport.setValues(DomainObjectValues.getAccidentPoliceReport());
		accidentPoliceReport.setId(1L);
		this.policeRepository.insert(accidentPoliceReport);
		
		Intent intent = new Intent();
		intent.putExtra("model_id", 1L);
		accidentPoliceActivity.setIntent(intent);
		
		accidentPoliceActivity.onCreate(null);
		accidentPoliceActivity.onPostCreate(null);
		// Finishing before onPause makes isFinishing true, so onPause reaches the branch that may
		// write the model through insertOrUpdate.
		accidentPoliceActivity.finish();
		accidentPoliceActivity.onPause();
	}
}
