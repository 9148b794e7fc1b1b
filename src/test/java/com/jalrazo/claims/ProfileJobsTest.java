/*
 * Drives the profile screens end to end on a database reset before each test, building each screen
 * from its implicit intent with the helpers in UserSteps. A parent screen is covered with go,
 * which returns the intent it started. The child is built from that intent, and back restarts the
 * parent and delivers the child's result by hand, as the system would. Saved data is checked by
 * finishing a screen with leave, whose pause saves, and reading a freshly opened screen.
 */
package com.jalrazo.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalrazo.claims.UserSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrazo.claims.dao.impl.SqliteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The profile screens run as the app joins them (MyApp's real repositories on a fresh database):
 * each screen from its intent, with the user's clicks and typing, and the saved data read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void setUp() {
		// Each test starts from an empty database, so rows saved by one test never appear in
		// another.
		freshDatabase();
	}

	/**
	 * A new profile screen is opened only to read back what earlier screens saved; it is never
	 * finished.
	 */
	private static MyProfileActivity profile() {
		return open(MyProfileActivity.class, new Intent(".MyProfile")).get();
	}

	private static String target(Intent intent) {
		// The tests start screens by action strings such as ".MyProfile", so this reports which
		// activity class the manifest maps an intent to.
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/** Leaves a screen by finishing it; its pause saves. */
	private static void leave(ActivityController<?> controller) {
		// Finishing first means the following pause runs on a finishing activity.
		controller.get().finish();
		controller.pause();
	}

	/** The finished child's screen closes: the one that started it comes back with its result. */
	private static void back(ActivityController<? extends NavigationActivity<?>> parent, Activity child) {
		// The parent was stopped by go, so restart brings it back to started before it takes the
		// result.
		NavigationActivity<?> screen = parent.restart().get();
		// The request code is the one the parent used when it started this child for a result, so
		// its onActivityResult takes the right branch.
		int request = shadowOf(screen).getNextStartedActivityForResult().requestCode;
		screen.onActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Resume comes after the result, the order in which the platform delivers a result to a
		// returning screen.
		parent.resume();
	}

	@Test
	public void myProfileSavesNameAndEmail() {
		// Each field is typed, then leave saves; a second profile screen must show all three
		// values.
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		type(profile.get(), R.id.membership_first_name, "Ann");
		type(profile.get(), R.id.membership_last_name, "Lee");
		type(profile.get(), R.id.membership_email, "ann@mail.example");
		leave(profile);

		MyProfileActivity again = profile();
		assertEquals("Ann", text(again, R.id.membership_first_name));
		assertEquals("Lee", text(again, R.id.membership_last_name));
		assertEquals("ann@mail.example", text(again, R.id.membership_email));
		assertEquals(View.VISIBLE, again.findViewById(R.id.membership_view).getVisibility());
	}

	@Test
	public void anInvalidEmailIsFlaggedAndNotSaved() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		TextView email = profile.get().findViewById(R.id.membership_email);
		// Focus enters, the text changes, then focus leaves, as when a user moves to the next
		// field; the error is read after that.
		email.requestFocus();
		email.setText("ann@");
		email.clearFocus();
		assertEquals("Invalid Email", email.getError());
		leave(profile);
		// The reopened profile shows an empty email, so the flagged value was not stored.
		assertEquals("", text(profile(), R.id.membership_email));
	}

	@Test
	public void phoneNumbersAreFormattedAndSaved() {
		MyProfileActivity profile = profile();
		ActivityController<MyProfilePhoneNumbersActivity> phones = open(MyProfilePhoneNumbersActivity.class,
				click(profile, R.id.phonenumButton));
		type(phones.get(), R.id.membership_primary_phone, "9876543210");
		// Ten digits come back as an area code in parentheses, then a three and four digit split:
		// 987, 654, 3210.
		assertEquals("(987) 654-3210", text(phones.get(), R.id.membership_primary_phone));
		((Spinner) phones.get().findViewById(R.id.membership_primary_phone_type)).setSelection(2);
		leave(phones);

		// The profile's summary line shows the number in the same formatted form.
		assertEquals("(987) 654-3210", text(profile(), R.id.myprofile_phone_nums));
		// A phone screen opened on its own reads the saved type back; position 2 must be selected
		// again.
		Spinner type = open(MyProfilePhoneNumbersActivity.class, new Intent(".MyProfilePhoneNumbers")).get()
				.findViewById(R.id.membership_primary_phone_type);
		assertEquals(2, type.getSelectedItemPosition());
	}

	@Test
	public void aPasswordSetInTheProfileLocksHome() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		// "Off" means no password is set yet on a fresh database.
		assertEquals("Off", text(profile.get(), R.id.password_text));
		MyProfilePasswordActivity password = open(MyProfilePasswordActivity.class, go(profile, R.id.passwordButton)).get();
		type(password, R.id.membership_password, "secret1");
		type(password, R.id.confirm_password, "secret1");
		type(password, R.id.membership_password_hint, "my hint");
		// The right-hand title area is the confirm control on this screen, as on the address and
		// insurer pickers below.
		password.findViewById(R.id.right_title_layout).performClick();
		// Once the password screen's result is delivered, the profile's status switches to "On".
		back(profile, password);
		assertEquals("On", text(profile.get(), R.id.password_text));

		AccidentAssistActivity home = open(AccidentAssistActivity.class, new Intent(".AccidentAssist")).get();
		type(home, R.id.membership_password, "wrong1");
		click(home, R.id.login_button);
		// With a password set, the home screen asks for it, and a wrong one shows the login
		// failure message in a dialog.
		assertEquals(home.getString(R.string.login_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(home, R.id.login_password_hint);
		// The hint link shows the hint typed on the password screen, after a fixed prefix.
		assertEquals("Your password hint: my hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(home, R.id.membership_password, "secret1");
		click(home, R.id.login_button);
		// After the right password, the home screen shows its main layout, which contains the
		// profile entry.
		assertNotNull(home.findViewById(R.id.my_profile));
	}

	@Test
	public void anAddressPickedWithTheStateSpinnerReturnsToMyProfile() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		AddressSpinnerActivity address = open(AddressSpinnerActivity.class, go(profile, R.id.addressButton)).get();
		type(address, R.id.address_line1, "1 Main St");
		type(address, R.id.address_city, "Springfield");
		((Spinner) address.findViewById(R.id.address_state)).setSelection(5);
		address.findViewById(R.id.right_title_layout).performClick();
		back(profile, address);
		// back hands the address to the profile; leave then saves the profile with it.
		leave(profile);
		// The double space sits where an empty value is joined between the street and the city.
		assertEquals("1 Main St  Springfield California", text(profile(), R.id.address));
	}

	private static ActivityController<MyProfileInsurancePolicyActivity> policy() {
		return open(MyProfileInsurancePolicyActivity.class, new Intent(".MyProfileInsurancePolicy"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aClubPolicyTakesTheInsurerAndClaimsPhoneOfItsState() {
		// Tapping the club-insurance option reveals the layout with the state spinner and insurer
		// row.
		ActivityController<MyProfileInsurancePolicyActivity> policy = policy();
		policy.get().findViewById(R.id.insurance_is_aaa_insurance).performClick();
		assertEquals(View.VISIBLE, policy.get().findViewById(R.id.has_insurance_layout).getVisibility());
		Spinner state = policy.get().findViewById(R.id.insurance_state);
		// The state is chosen by looking up its position in the spinner's adapter, not by a fixed
		// index.
		state.setSelection(((ArrayAdapter<String>) state.getAdapter()).getPosition("California"));
		Intent toInsurer = go(policy, R.id.insurance_aaaInsurance_layout);
		// The insurer picker gets the chosen state as the "state" extra, so it lists that state's
		// insurers.
		assertEquals("California", toInsurer.getStringExtra("state"));
		MyProfileInsurancePolicyAAAInsuranceActivity insurer = open(MyProfileInsurancePolicyAAAInsuranceActivity.class, toInsurer).get();
		ListView list = insurer.findViewById(R.id.aaa_insurance_list);
		// The first listed insurer is checked, then the title area confirms it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		insurer.findViewById(R.id.right_title_layout).performClick();
		back(policy, insurer);
		assertEquals("CSAA Insurance Exchange", text(policy.get(), R.id.insurance_aaa_company));
		// After the result comes back, both the insurer name and its claims phone are filled in
		// from the pick.
		assertEquals("(800) 555-0102", text(policy.get(), R.id.insurance_claims_phone));
		type(policy.get(), R.id.insurance_policy_number, "P-1");
		leave(policy);
		// The profile's insurance list rows are maps keyed by column name; column "1" of the first
		// row holds the insurer saved above.
		assertEquals("CSAA Insurance Exchange", cell(profile(), R.id.insurance_list, 0, "1"));
	}

	@Test
	@Config(qualifiers = "h160dp") // a short window, as in split screen: the list scrolls
	public void theCheckedInsurerIsReturnedAfterItsRowScrollsAway() {
		policy();
		MyProfileInsurancePolicyAAAInsuranceActivity insurer = open(MyProfileInsurancePolicyAAAInsuranceActivity.class,
				new Intent(".MyProfileInsurancePolicyAAAInsurance").putExtra("state", "California")).get();
		ListView list = insurer.findViewById(R.id.aaa_insurance_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Scrolling to position 2 may recycle the checked row's view; idle lets the list lay out
		// again before confirming.
		list.setSelection(2);
		idle();
		insurer.findViewById(R.id.right_title_layout).performClick();
		// The result still names the insurer checked before the scroll, under the "model_id"
		// extra.
		assertEquals("CSAA Insurance Exchange", shadowOf(insurer).getResultIntent().getStringExtra("model_id"));
	}

	@Test
	public void aVehicleTakesItsMakeAndModelFromThePickersAndJoinsThePolicy() {
		// The make and model pickers read a separate models database, loaded here from resources.
		SqliteHelper.resetModelsDB(RuntimeEnvironment.getApplication().getResources());
		ActivityController<MyProfileInsurancePolicyActivity> policy = policy();
		// A company name is typed so the policy has content before the vehicle is added to it.
		type(policy.get(), R.id.insurance_non_aaa_company, "Acme Mutual");
		ActivityController<MyProfileInsurancePolicyVehicleActivity> vehicle = open(MyProfileInsurancePolicyVehicleActivity.class,
				go(policy, R.id.insurance_add_vehicle_button));
		type(vehicle.get(), R.id.vehicle_year, "2004");
		type(vehicle.get(), R.id.vehicle_color, "Blue");
		type(vehicle.get(), R.id.vehicle_license_plate, "ABC123");
		type(vehicle.get(), R.id.vehicle_vin, "1HGCM82633A004352");
		ActivityController<VehicleMakeActivity> make = open(VehicleMakeActivity.class, go(vehicle, R.id.vehicle_make_model_button));
		type(make.get(), R.id.add_vehicle_search, "Hon");
		// The search filters the make list; idle lets that filtering finish before the first row
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ListView makes = make.get().findViewById(R.id.add_vehicle_list);
		makes.performItemClick(makes.getChildAt(0), 0, 0);
		// The make screen is covered by the model screen it started, so it is paused and stopped
		// here.
		make.pause().stop();
		for (Cursor managed : shadowOf(make.get()).getManagedCursors()) assertFalse(managed.isClosed()); // a restart requeries them
		// The model picker is built from the intent the make click started.
		VehicleModelActivity model = open(VehicleModelActivity.class, shadowOf(make.get()).getNextStartedActivity()).get();
		type(model, R.id.add_vehicle_model_search, "Acc");
		shadowOf(Looper.getMainLooper()).idle();
		ListView models = model.findViewById(R.id.add_vehicle_model_list);
		models.performItemClick(models.getChildAt(0), 0, 0);
		// Results travel back twice: from the model picker to the make picker, then from the make
		// picker to the vehicle screen.
		back(make, model);
		back(vehicle, make.get());
		// Make and model are joined by one space on the vehicle screen.
		assertEquals("Honda Accord", text(vehicle.get(), R.id.vehicle_make_model));
		leave(vehicle);
		// The vehicle's result returns to the policy, whose vehicle list then shows the year
		// followed by make and model.
		back(policy, vehicle.get());
		assertEquals("2004 Honda Accord", cell(policy.get(), R.id.insurance_vehicle_list, 0, "1"));
	}

	@Test
	public void aVehicleYearWithASpaceIsTakenAndAnOverlongOneIsFlagged() {
		// The vehicle screen is opened directly with an "insuranceId" extra of "1", without going
		// through a policy screen.
		Activity vehicle = open(MyProfileInsurancePolicyVehicleActivity.class,
				new Intent(".MyProfileInsurancePolicyVehicle").putExtra("insuranceId", "1")).get();
		TextView year = vehicle.findViewById(R.id.vehicle_year);
		year.requestFocus();
		year.setText("2004 ");
		year.clearFocus();
		// A year with a trailing space is accepted with no error.
		assertEquals(null, year.getError());
		year.requestFocus();
		year.setText("20042004200");
		year.clearFocus();
		// Eleven digits are flagged as an invalid number when focus leaves.
		assertEquals("Invalid number", year.getError());
	}

	@Test
	public void aDriverWithAnAddressJoinsThePolicy() {
		// A company name is typed so the policy has content before the driver is added.
		ActivityController<MyProfileInsurancePolicyActivity> policy = policy();
		type(policy.get(), R.id.insurance_non_aaa_company, "Acme Mutual");
		ActivityController<MyProfileInsurancePolicyDriverActivity> driver = open(MyProfileInsurancePolicyDriverActivity.class,
				go(policy, R.id.insurance_add_drivers_button));
		type(driver.get(), R.id.driver_first_name, "Bo");
		type(driver.get(), R.id.driver_last_name, "Lee");
		type(driver.get(), R.id.driver_phone_num, "5551234567");
		AddressSpinnerActivity address = open(AddressSpinnerActivity.class, go(driver, R.id.driver_address_button)).get();
		type(address, R.id.address_city, "Springfield");
		((Spinner) address.findViewById(R.id.address_state)).setSelection(5);
		address.findViewById(R.id.right_title_layout).performClick();
		back(driver, address);
		// The driver screen shows the city and state from the address picker, with no street
		// typed.
		assertEquals("Springfield California", text(driver.get(), R.id.driver_address));
		// The driver's phone number gets the same formatting as on the profile phone screen.
		assertEquals("(555) 123-4567", text(driver.get(), R.id.driver_phone_num));
		leave(driver);
		back(policy, driver.get());
		// Once the driver's result returns, the policy's driver list shows first and last name in
		// column "1" of the first row.
		assertEquals("Bo Lee", cell(policy.get(), R.id.insurance_driver_list, 0, "1"));
	}

	@Test
	public void benefitsOpenFromThePolicyScreen() {
		// click returns the intent the benefit button started; target checks it resolves to
		// BenefitActivity.
		Intent benefits = click(policy().get(), R.id.benefitButton);
		assertEquals(BenefitActivity.class.getName(), target(benefits));
		BenefitActivity page = open(BenefitActivity.class, benefits).get();
		// The page shows the benefit text from the string resources.
		assertEquals(page.getString(R.string.benifit_text), text(page, R.id.benifit_txt));
	}

	@Test
	public void moreOpensTheFeedbackFormWithTheProfileInItsAddress() {
		ActivityController<MyProfileActivity> profile = open(MyProfileActivity.class, new Intent(".MyProfile"));
		type(profile.get(), R.id.membership_first_name, "Ann");
		leave(profile);
		MoreActivity more = open(MoreActivity.class, new Intent(".More")).get();
		// The version line is built from a fixed "Version: " prefix.
		assertEquals("Version: 1.0", text(more, R.id.more_version));
		Intent feedback = click(more, R.id.more_feedback);
		// The feedback link handed to the web page screen must use https.
		assertTrue(feedback.getStringExtra("url").startsWith("https://"));
		assertEquals(WebPageActivity.class.getName(), target(feedback));
		WebPageActivity page = open(WebPageActivity.class, feedback).get();
		// The page loads the link with the saved first name appended as an fname parameter, so the
		// profile saved first reaches the form.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&fname=Ann"));
	}

	@Test
	public void otherAppsOpensTheMarketAppOrElseItsWebPage() {
		// With nothing installed for the market scheme, the button falls back to the in-app web
		// page with the web address.
		Intent page = click(open(OtherAAAAppsActivity.class, new Intent(".OtherAAAApps")).get(), R.id.aaa_mobile);
		assertEquals(WebPageActivity.class.getName(), target(page));
		assertEquals("https://market.android.com/details?id=com.jalrazo.android.discounts", page.getStringExtra("url"));

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrazo.android.discounts"));
		// Registering a resolve entry for the market intent makes the package manager report an
		// app that can handle it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		Intent app = click(open(OtherAAAAppsActivity.class, new Intent(".OtherAAAApps")).get(), R.id.aaa_mobile);
		// Now the same button starts the market intent itself, with the same data URI.
		assertEquals(market.getData(), app.getData());
	}
}
