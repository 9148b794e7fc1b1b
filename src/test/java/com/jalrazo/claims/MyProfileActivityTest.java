/*
 * Robolectric tests for MyProfileActivity. Each entity type is backed by a mock repository
 * registered with ExtendableActivity. setUp builds the activity without its lifecycle, fills a
 * shared Membership, runs onCreate by hand, stores the membership, inserts one insurance twice,
 * sets the model and initialises Encryptor. The tests cover saving on finish, the intents started
 * by buttons, the password label, visibility of the verified-membership views, email validation
 * errors, insurance deletion and result handling.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.ViewUtils;
import com.jalrazo.claims.utils.Encryptor;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
	/** Testing target */
	private MyProfileActivity target;
	/** model mock */
	private final Membership membership = new Membership();
	private MockRepository<Membership> repository = null;
	private MockRepository<Insurance> insuranceRepository;
	private MockRepository<AccidentVehicle> accidentVehicleRepository;
	private MockRepository<InsuranceVehicle> insuranceVehicleRepository;
	private MockRepository<InsuranceDriver> insuranceDriverRepository;

	/** initial name value for test */
	private static final String NAME = "test";
	/** initial email value for test */
	private static final String EMAIL = "email";
	private Insurance insurance;

	/**
	 * JUnit builds a new test instance for each test method, so these mocks start fresh every
	 * test.
	 */
	public MyProfileActivityTest() {
		insuranceRepository = new MockRepository<Insurance>(Insurance.class);
		accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
		insuranceVehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
		insuranceDriverRepository = new MockRepository<InsuranceDriver>(InsuranceDriver.class);
		insurance = new Insurance();
	}

	@Before
	public void setUp() throws Exception {
		target = org.robolectric.Robolectric.buildActivity(MyProfileActivity.class).get();

		repository = new MockRepository<Membership>(Membership.class);
		membership.set(R.id.address_state, "0");
		membership.setValues(DomainObjectValues.getMembershipValues());
		// Registration must come before onCreate, which reads the Membership repository and loads
		// the insurance list.
		ExtendableActivity.register(Membership.class, repository);
		ExtendableActivity.register(InsuranceDriver.class, insuranceDriverRepository);
		ExtendableActivity.register(InsuranceVehicle.class, insuranceVehicleRepository);
		ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);

		insurance.setValues(DomainObjectValues.getInsuranceValues());
		ExtendableActivity.register(Insurance.class, insuranceRepository);

		// Set after setValues so these two values override the shared defaults.
		membership.set(R.id.membership_name, NAME);
		membership.set(R.id.membership_email, EMAIL);

		// onCreate runs before the membership and insurances are stored, so the screen is built on
		// the mocks' earlier state.
		target.onCreate(null);

		repository.update(membership);
		// The same Insurance object is inserted twice.
		insuranceRepository.insert(insurance);
		insuranceRepository.insert(insurance);

		// Makes the test's membership the screen model directly, without going through the
		// repository lookup.
		target.setModel(membership);

		Encryptor.init(target);
	}

	@Test
	public void testFocusOutUpdate() {
		String newName = "Jack";
		String newEmail = "new@test.com";

		EditText name = (EditText) target.findViewById(R.id.membership_first_name);
		EditText email = (EditText) target.findViewById(R.id.membership_email);

		name.setText(newName);
		email.setText(newEmail);

		pauseShouldSaveValuesToRepository(newName, newEmail);
	}

	private void pauseShouldSaveValuesToRepository(String newName, String newEmail) {
		// finish() makes isFinishing true, so the following onPause reaches saveModel. The
		// assertion reads the first name back from the shared membership object.
		target.finish();
		target.onPause();

		assertThat(membership.getFirstName().toString(), equalTo(newName));
	}

	@Test
	public void testPasswordButton() {
		LinearLayout passwordButton = (LinearLayout) target.getView(R.id.passwordButton);
		passwordButton.performClick();

		// peekNextStartedActivityForResult inspects the started intent without consuming it.
		Intent intent = shadowOf(target).peekNextStartedActivityForResult().intent;
		assertThat(intent.getAction(), equalTo(".MyProfilePassword"));
	}

	@Test
	public void testMembershipButton() {
		LinearLayout membershipButton = (LinearLayout) target.getView(R.id.membershipButton);
		membershipButton.performClick();
		Intent memIntent = shadowOf(target).peekNextStartedActivityForResult().intent;
		assertThat(memIntent.getAction(), equalTo(".Membership"));
	}

	@Test
	public void testOnPostResume() {
		target.onPostCreate(null);
		ListView insuranceList = (ListView) target.getView(R.id.insurance_list);
		ViewUtils.adjustHeight(insuranceList);

		// Compares the expected "On" or "Off" with the label text that loadModelToView set.
		String passwordState = target.getModel().hasPassword(target) ? "On" : "Off";
		String expect = ((TextView) target.getView(R.id.password_text)).getText().toString();
		assertThat(passwordState, equalTo(expect));
	}

	@Test
	public void testVerifiedMembership() {
		membership.setValues(DomainObjectValues.getMembershipValues());
		// A blank last name makes isMembershipVerified false, as the next assertion confirms.
		membership.set(R.id.membership_last_name, "");

		assertFalse(membership.isMembershipVerified());
		repository.update(membership);
		target.onPostCreate(null);
		// onRestart runs loadModelToView, which applies updateLayout to the unverified model.
		target.onRestart();
		assertTrue(target.getNotMembershipLayout().getVisibility() == View.VISIBLE && target.getSuggestMembership().getVisibility() == View.VISIBLE);

		membership.setValues(DomainObjectValues.getMembershipValues());
		repository.update(membership);
		assertTrue(membership.isMembershipVerified());
		// After the full values are restored, only onPostCreate is called before the hidden state
		// is asserted.
		target.onPostCreate(null);
		assertTrue(target.getNotMembershipLayout().getVisibility() == View.GONE && target.getSuggestMembership().getVisibility() == View.GONE);
	}

	@Test
	public void testOnClickCallJoin() {
		final Button toCallPhoneBtn = (Button) target.getView(R.id.callPhone);
		toCallPhoneBtn.performClick();
		// The callPhone button is expected to start an ACTION_CALL intent.
		assertEquals(Intent.ACTION_CALL, shadowOf(target).peekNextStartedActivity().getAction());
	}

	@Test
	public void testEmailValidation() {
		String invalidEmailErrorMsg = "Invalid Email";
		// Each case sets the text and then gains and loses focus, so validation runs on focus
		// loss. Every input is expected to produce "Invalid Email".
		target.getEmail().setText("a");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a.");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a.");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a..");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a.@");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a@");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a@@");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a@.");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));
		target.getEmail().setText("a@.a");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat(invalidEmailErrorMsg, equalTo(target.getEmail().getError()));

		// The empty string is expected to produce the same error.
		target.getEmail().setText("");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat("Invalid Email", equalTo(target.getEmail().getError()));

		target.getEmail().setText("a@a.a");
		target.getEmail().requestFocus();
		target.getEmail().clearFocus();
		assertThat("Invalid Email", equalTo(target.getEmail().getError()));
	}

	@Test
	public void testInsuranceDelete() {
		TextView t1 = new TextView(target);
		t1.setText("Policy #1");
		TextView t2 = new TextView(target);
		t2.setText("Sample Insurer");
		TextView t3 = new TextView(target);
		t3.setText(1 + "");

		LinearLayout l1 = new LinearLayout(target);
		l1.addView(t1);
		l1.addView(t2);
		l1.addView(t3);

		AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		menuInfo.targetView = l1;

		MockMenuItem menuItem = new MockMenuItem();
		menuItem.setItemId(2);
		menuItem.setMenuInfo(menuInfo);

		// Calls doDelete directly with id 1, reloads the list and opens the editor at position 0.
		// There are no assertions, so the test passes if none of these throw.
		target.contextMenu.doDelete(1);
		target.contextMenu.load();

		target.navigateToEditPolicy(0);
	}

	@Test
	public void testOnActivityResult() {
		target.onPostCreate(null);
		// Sends an OK result with the membership request code, which takes the branch that
		// finishes the activity.
		target.onActivityResult(MyProfileActivity.MEMBERSHIP_REQUEST_CODE, Activity.RESULT_OK, new Intent());
	}
}
