/*
 * Robolectric tests for OtherVehicleDriverActivity. setUp registers the mock repositories, stores
 * one OtherDriver, gives the activity an intent with a five-element model_values array and runs
 * onCreate by hand. The tests click the address and notes buttons and check the action of the
 * intent started for result, or build a second activity with model_id set and take it through a
 * finishing pause.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.dao.MockRepositoryRegistar;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.OtherDriver;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class OtherVehicleDriverActivityTest {

	private OtherVehicleDriverActivity activity;
	private MockRepository<OtherDriver> repository;
	Intent intent = new Intent();
	@Before
	public void setUp() throws Exception {
		// Registration happens before the activity is built, so getRepository returns a
		// MockRepository, which the cast below needs.
		MockRepositoryRegistar.register();
		activity = Robolectric.buildActivity(OtherVehicleDriverActivity.class).get();
		repository = (MockRepository<OtherDriver>) activity.getRepository(OtherDriver.class);
		OtherDriver otherDriver =  new OtherDriver();
		otherDriver.setValues(DomainObjectValues.getOtherDriverValues());
		repository.insert(otherDriver);
		intent.putExtra("model_values", new String[]{"add1","add2","city","92626","2"});
		activity.setIntent(intent);
		activity.onCreate(null);
	}

	@Test
	public void testNavi2Address(){
		((View)activity.getView(R.id.addressButton)).performClick();
		Assert.assertThat(".Address", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
	}

	@Test
	public void testNavigateToNotes(){
		((EditText)activity.findViewById(R.id.other_vehicle_driver_firstname)).setText("first name");
		activity.findViewById(R.id.notesButton).performClick();

		Assert.assertThat(".Notes", CoreMatchers.equalTo(Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
	}

	@Test
	public void testOnPause(){
		// The field intent is the one already set on the activity, so this extra is seen by the
		// onCreate of a second activity.
		intent.putExtra("model_id", 1l);
		activity = Robolectric.buildActivity(OtherVehicleDriverActivity.class).get();
		activity.setIntent(intent);
		activity.onCreate(null);

		activity.onPostCreate(null);
		// finish() makes isFinishing() true, so onPause reaches insertOrUpdate whenever
		// allowSaving() holds.
		activity.finish();
		activity.onPause();

	}
}
