/*
 * Robolectric tests for the location screen. setUp registers a mock Location repository and builds
 * the activity without running its lifecycle. It then sets an intent carrying tow location values
 * and the state name "California", and calls onCreate directly. The tests check that the location
 * type row starts ".LocationType", that navigateToSetVehicles starts ".RequestATowVehicles", and
 * that onActivityResult copies "locationType" into the model. One test runs right and both dialog
 * listeners.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertThat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.ui.ModelToView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class RequestATowLocationActivityTest {
	private MockRepository<Location> repository = null;
	private RequestATowLocationActivity activity;
	
	private LinearLayout locationTypeButton;
	
	@Before
	public void setUp() throws Exception {
		repository = new MockRepository<Location>(Location.class);
		// Registered before the activity is built, so its getRepository calls reach the mock.
		ExtendableActivity.register(Location.class, repository);
		activity = Robolectric.buildActivity(RequestATowLocationActivity.class).get();
		Intent intent = new Intent();
		intent.putExtra("model_values", DomainObjectValues.getTowLocation());
		intent.putExtra(Integer.toHexString(R.id.state), "California");
		// Must be set before onCreate, which reads the model values and state extra from the
		// intent.
		activity.setIntent(intent);
		onCreateWithButton();
	}

	@Test
	public void testNull() {
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.address_or_highway));
		locationTypeButton.performClick();
		assertThat(shadowOf(activity).peekNextStartedActivity().getAction(), equalTo(".LocationType"));
	}
	
	@Test
	public void testNavigation(){
		activity.navigateToSetVehicles();
		Intent intentAlias = shadowOf(activity).peekNextStartedActivity();
		assertThat(intentAlias.getAction(), equalTo(".RequestATowVehicles"));
	}
	
	@Test
	public void testNotNull(){
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.address_or_highway));
		Location towLocation = new Location();
		towLocation.setValues(DomainObjectValues.getTowLocation());
		
		activity.setModel(towLocation);
		towLocation.bindAll(activity.as(ModelToView.class));
		locationTypeButton.performClick();
		Intent intentAlias = shadowOf(activity).peekNextStartedActivity();
		assertThat(intentAlias.getAction(), equalTo(".LocationType"));
	}
	
	@Test
	public void testOnActivityResult() {
		Intent intent =new Intent();
		intent.putExtra("locationType", "Highway");
		activity.onActivityResult(1, Activity.RESULT_OK, intent );
		assertThat(activity.getModel().get(R.id.location_type).toString(),equalTo("Highway"));
	}
	
	/**
	 * Makes no assertion; it passes as long as right and both dialog click listeners complete
	 * without throwing.
	 */
	@Test
	public void testRight(){
		((EditText) activity.findViewById(R.id.address_or_highway)).setText("address");
		((EditText) activity.findViewById(R.id.cross_street_or_exit)).setText("street");
		((EditText) activity.findViewById(R.id.city)).setText("city");
		((EditText) activity.findViewById(R.id.zip_code)).setText("123456");
		((TextView) activity.findViewById(R.id.location_type)).setText("Highway");
		
		activity.getModel().set(R.id.location_type, 1);
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.location_type));
		activity.right();
		// callClick finishes the activity and starts a call intent, which Robolectric records
		// rather than dialing.
		activity.callClick.onClick(new TextView(activity));
		activity.dialogDismiss.onClick(new Button(activity));
	}
	
	private void onCreateWithButton() {
		// buildActivity().get() runs no lifecycle, so onCreate is called here by hand with a null
		// bundle.
		activity.onCreate(null);
		locationTypeButton = (LinearLayout) activity.findViewById(R.id.location_type_layout);
	}
}
