/*
 * Robolectric tests for the tow info screen. setUp builds the activity, registers a mock
 * TowRequest repository holding one stored request, sets "vehicleId" and "locationId" extras, runs
 * onCreate and onPostCreate by hand, then swaps in the stored request as the model. The tests
 * check that the destination toggle shows and hides its layout, and that right starts
 * ".RequestATowMemberInfo" with the toggle both on and off.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.TowRequest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowTowInfoActivityTest {

	private MockRepository<TowRequest> towRequestRepository = new MockRepository<TowRequest>(TowRequest.class);
	private RequestATowTowInfoActivity activity;
	private ToggleButton knowTowDestination;
	private TowRequest towRequest;
	
	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(RequestATowTowInfoActivity.class).get();
		
		// Registered before onCreate and right run, so the activity's repository calls reach this
		// mock.
		ExtendableActivity.register(TowRequest.class, towRequestRepository);
		
		towRequest = new TowRequest();
		towRequest.setValues(DomainObjectValues.getTowInfoValues());
		towRequestRepository.insert(towRequest);
		
		Intent intent = new Intent();
		intent.putExtra("vehicleId", 1L);
		intent.putExtra("locationId", 1L);
		activity.setIntent(intent);
		
		activity.onCreate(null);
		// buildActivity().get() runs no lifecycle, so onPostCreate is called explicitly after
		// onCreate.
		activity.onPostCreate(null);
		activity.setModel(towRequest);
		knowTowDestination = (ToggleButton) activity.findViewById(R.id.know_tow_destination);
	}

	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public void testLayoutKnowTowDestination() {
		knowTowDestination.setChecked(true);
		// The listener ignores its isChecked argument and reads the toggle through saveModel, so
		// passing true both times still gives GONE after setChecked(false).
		activity.ifKonwTowDestinationOnCheckedChangeListener.onCheckedChanged(knowTowDestination, true);
		assertThat(activity.findViewById(R.id.know_tow_destination_layout).getVisibility(), is(View.VISIBLE));
		
		knowTowDestination.setChecked(false);
		activity.ifKonwTowDestinationOnCheckedChangeListener.onCheckedChanged(knowTowDestination, true);
		assertThat(activity.findViewById(R.id.know_tow_destination_layout).getVisibility(), is(View.GONE));
	}
	
	@Test
	public void testClickNextButtonWithCheckboxOn() {
		knowTowDestination.setChecked(true);
		((EditText)activity.findViewById(R.id.tow_info_number_of_passengers)).setText("Passengers number");
		((EditText)activity.findViewById(R.id.tow_info_business_name)).setText("Busniess Name");
		((EditText)activity.findViewById(R.id.tow_info_street_line_1)).setText("Street Line 1");
		((EditText)activity.findViewById(R.id.tow_info_city)).setText("City");
		((Spinner)activity.findViewById(R.id.tow_info_state)).setSelection(1);
		
		activity.right();
		
		// right uses startActivityForResult, so the started intent is read with
		// peekNextStartedActivityForResult.
		assertThat(".RequestATowMemberInfo",equalTo(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
	}
	
	@Test
	public void testClickNextButtonWithoutCheckboxOn() {
		// With the toggle off, only the passenger count is filled, and validation is still
		// expected to pass.
		knowTowDestination.setChecked(false);
		((EditText)activity.findViewById(R.id.tow_info_number_of_passengers)).setText("Passengers number");
		
		
		activity.right();
		
		assertThat(".RequestATowMemberInfo",equalTo(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
	}

}
