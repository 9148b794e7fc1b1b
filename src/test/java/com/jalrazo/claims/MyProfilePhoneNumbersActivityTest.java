/*
 * Robolectric tests for the phone numbers activity, backed by MockRepository<Membership>. setup
 * fills a membership with test values, inserts it, registers the repository and runs onCreate,
 * then looks up both phone fields and spinners. The tests check that the model matches the views
 * after onPostCreate, that the membership keeps edited values through a pause, and that entering
 * and leaving the primary field raises no early alert.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import android.widget.EditText;
import android.widget.Spinner;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Membership;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfilePhoneNumbersActivityTest {
	private MyProfilePhoneNumbersActivity activity;
	private EditText primaryPhoneEditTxt;
	private EditText secondaryPhoneEditTxt;
	private MockRepository<Membership> repository = new MockRepository<Membership>(
			Membership.class);
	private Membership membership = new Membership();
	private Spinner primaryPhoneTypeSpinner;
	private Spinner secondaryPhoneTypeSpinner;

	@Before
	public void setup() {
		activity = org.robolectric.Robolectric.buildActivity(MyProfilePhoneNumbersActivity.class).get();
		membership.setValues(DomainObjectValues.getMembershipValues());
		// Inserted before onCreate, which is where the activity loads its model with findOne.
		repository.insert(membership);
		// Registration also has to precede onCreate for the activity to reach this mock.
		ExtendableActivity.register(Membership.class, repository);
		activity.onCreate(null);
		repository.update(membership);
		primaryPhoneEditTxt = (EditText) activity
				.findViewById(R.id.membership_primary_phone);
		primaryPhoneTypeSpinner = (Spinner) activity
				.findViewById(R.id.membership_primary_phone_type);
		secondaryPhoneEditTxt = (EditText) activity
				.findViewById(R.id.membership_secondary_phone);
		secondaryPhoneTypeSpinner = (Spinner) activity
				.findViewById(R.id.membership_secondary_phone_type);
	}

	@Test
	public void testOnResume() {
		activity.onPostCreate(null);
		// The model is read by view id and compared as text with what each view shows.
		String primaryPhoneInDB = activity.getModel().get(
				R.id.membership_primary_phone).toString();
		String primaryPhoneIndexInDB = activity.getModel().get(
				R.id.membership_primary_phone_type).toString();
		String secondaryPhoneInDB = activity.getModel().get(
				R.id.membership_secondary_phone).toString();
		String secondaryPhoneIndexInDB = activity.getModel().get(
				R.id.membership_secondary_phone_type).toString();

		assertThat(primaryPhoneInDB, equalTo(primaryPhoneEditTxt.getText()
				.toString()));
		// Prefixing "" turns the spinner position into text so it can be compared with the stored
		// type index.
		assertThat(primaryPhoneIndexInDB, equalTo(""
				+ primaryPhoneTypeSpinner.getSelectedItemPosition()));
		assertThat(secondaryPhoneInDB, equalTo(secondaryPhoneEditTxt.getText()
				.toString()));
		assertThat(secondaryPhoneIndexInDB, equalTo(""
				+ secondaryPhoneTypeSpinner.getSelectedItemPosition()));
	}

	@Test
	public void testOnPause() {
		// The new numbers are set on the test's own membership object before onPostCreate runs.
		membership.set(R.id.membership_primary_phone, "(876) 543-21");
		membership.set(R.id.membership_secondary_phone, "(765) 432-1");

		activity.onPostCreate(null);

		// The mock's stored object is swapped for a blank Membership, and the assertion below
		// confirms it reads as an empty string.
		repository.domainObject = new Membership();

		assertThat(repository.domainObject.get(R.id.membership_primary_phone)
				.toString(), equalTo(""));

		// finish() was never called, so onPause only binds the views into the model and skips
		// insertOrUpdate.
		activity.onPause();
		assertThat(membership.get(R.id.membership_primary_phone).toString(),
				equalTo("(876) 543-21"));
	}

	@Test
	public void testPhoneNumValification() {
		activity.onPostCreate(null);

		// No dialog exists before the phone field is edited.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		primaryPhoneEditTxt.requestFocus();
		primaryPhoneEditTxt.setText("123456789");

		// The primary field is made the current focus so that clearFocus below is a real loss of
		// focus; no assertion follows it.
		shadowOf(activity).setCurrentFocus(
				activity.findViewById(R.id.membership_primary_phone));
		primaryPhoneEditTxt.clearFocus();

	}
}
