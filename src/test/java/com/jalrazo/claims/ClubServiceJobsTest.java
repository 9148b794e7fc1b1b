/*
 * Drives the club-service screens as a user would: each test opens a screen from an Intent, types
 * and taps through the UserSteps helpers, and hands the Intent that screen started to the next
 * screen. Results are checked in the repositories and in the dialogs, toasts and views the screens
 * show. The server rule is shared by all tests in the class. setUp gives each test an empty
 * database, runs AsyncTask work inline and resets the HTTP client. GPS positions reach a screen
 * through locateAt, and next stands for the title bar's forward button.
 */
package com.jalrazo.claims;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static com.jalrazo.claims.UserSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.service.AaaService;
import com.jalrazo.claims.service.ClubServerProcess;

import java.util.Arrays;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The club services as the app joins them: MyApp's real repositories on a fresh database and its
 * AaaService against the stand-in server in stubs/server (started as its README says); each screen
 * from the intent its caller started, with the user's taps and typing; GPS from the LocationManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubServiceJobsTest {

	/**
	 * As a static ClassRule, JUnit starts the server process once before the class's first test
	 * and stops it after the last, not once per test.
	 */
	@ClassRule
	public static final ClubServerProcess SERVER = new ClubServerProcess();

	@Before
	public void setUp() {
		// Each test starts from an empty database, so the rows and ids asserted below do not
		// depend on which test ran before.
		freshDatabase();
		// Running each AsyncTask's work on the thread that executes it makes network and database
		// work finish within the tap or idle that triggered it, so the assertions that follow see
		// the results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AaaService.setHttpClient(null); // the app's own client, not one another test handed in
	}

	@Test
	public void membershipVerifiedFromTheWelcomeScreenIsSaved() {
		// The welcome screen's Yes button starts the membership screen; click returns the Intent
		// it started, which is then opened as the next screen.
		Activity home = open(AccidentAssistActivity.class, new Intent(".AccidentAssist")).get();
		Intent opened = click(home, R.id.welcome_yes_button);
		Activity screen = open(MembershipActivity.class, opened).get();
		type(screen, R.id.membership_num1, "999");
		type(screen, R.id.membership_num2, "004");
		type(screen, R.id.membership_num3, "291493860");
		type(screen, R.id.membership_num4, "3");
		type(screen, R.id.membership_primary_phone, "1111111111");
		type(screen, R.id.membership_address_zipcode, "92626");
		type(screen, R.id.membership_first_name, "Test");
		type(screen, R.id.membership_last_name, "Harris");
		click(screen, R.id.membership_verify_btn);
		answer(DialogInterface.BUTTON_NEGATIVE); // "Try again" after the server refused the number
		// Only the first part is typed again; the other fields keep their earlier values, giving
		// 429 004 291493860 3.
		type(screen, R.id.membership_num1, "429");
		click(screen, R.id.membership_verify_btn);
		answer(DialogInterface.BUTTON_POSITIVE);

		assertEquals(".AccidentAssist", shadowOf(screen).getNextStartedActivity().getAction());
		Membership saved = repo(Membership.class).findOne();
		// The member id was never typed on the screen, so it must have come back with the
		// verification.
		assertEquals("126626", saved.get(R.id.membership_member_id).toString());
		assertEquals("Test Harris", saved.getName().toString());
		// The stored number is the four parts joined: 429 + 004 + 291493860 + 3 =
		// 4290042914938603.
		assertEquals("4290042914938603", saved.getMembershipNumber().toString());
	}

	@Test
	public void aMissingThirdPartOfTheNumberAsksForItsNineDigits() {
		Activity screen = open(MembershipActivity.class, new Intent(".Membership")).get();
		// Focus is put on the first part before typing; the third and fourth parts stay empty, and
		// the dialog names the third.
		shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.membership_num1));
		type(screen, R.id.membership_num1, "429");
		type(screen, R.id.membership_num2, "004");
		click(screen, R.id.membership_verify_btn);
		assertEquals("Please enter the 9 digits of your membership number.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void memberCardIsDrawnFromTheServersImage() {
		// The card screen needs a stored membership, which verifiedMember writes straight to the
		// repository instead of going through the verify screen.
		verifiedMember();
		Activity card = open(MemberCardActivity.class, new Intent(".MemberCard")).get();
		BitmapDrawable drawn = (BitmapDrawable) ((ImageView) card.findViewById(R.id.membership_card)).getDrawable();
		assertEquals(500, drawn.getBitmap().getWidth()); // the 800 x 500 card, turned upright
		assertEquals(800, drawn.getBitmap().getHeight());
	}

	@Test
	public void towIsLocatedByGpsSubmittedAndCancelled() {
		verifiedMember();
		// The vehicle is saved before the tow screen opens, so the vehicles list later has a row
		// at position 0.
		save(new InsuranceVehicle(), R.id.vehicle_year, 2010, R.id.vehicle_make, "Honda", R.id.vehicle_model, "Civic",
				R.id.vehicle_color, "Blue", R.id.vehicle_license_plate, "ABC123");
		ActivityController<RequestATowActivity> tow = open(RequestATowActivity.class, new Intent(".RequestATow"));
		// After the verified choice is confirmed, the screen starts the map page only once
		// locateAt has delivered a fix.
		click(tow.get(), R.id.request_a_tow_verified);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent map = locateAt(tow.get(), 41.7671, -72.6730);
		assertEquals(".MapPage", map.getAction());
		Intent found = click(open(MapPageActivity.class, map).get(), R.id.map_address_navigate);

		ActivityController<RequestATowLocationActivity> where = open(RequestATowLocationActivity.class, found);
		// The address field was never typed; it comes from the position found by GPS.
		assertEquals("250 Sample St", text(where.get(), R.id.address_or_highway));
		Intent types = click(where.get(), R.id.location_type_layout);
		// The location-type picker is not run; its result is handed straight back to the form, as
		// if Median had been chosen there.
		shadowOf(where.get()).receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("locationType", "Median"));
		Intent vehicles = next(where.get());
		ActivityController<RequestATowVehiclesActivity> list = open(RequestATowVehiclesActivity.class, vehicles);
		ListView rows = list.get().findViewById(R.id.request_a_tow_vehicleslist);
		// The rows must be populated before performItemClick can find row 0, and idle lets the
		// click's handler run before the started Intent is read.
		shadowOf(rows).populateItems();
		shadowOf(rows).performItemClick(0);
		idle();
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		Intent info = next(open(RequestATowVehiclesDetailActivity.class, detail).get());
		Activity towInfo = open(RequestATowTowInfoActivity.class, info).get();
		click(towInfo, R.id.right_togglebutton); // no destination known
		type(towInfo, R.id.tow_info_number_of_passengers, "2");
		type(towInfo, R.id.tow_info_message_to_driver, "Hazard lights on");
		Intent member = next(towInfo);
		Activity confirm = open(RequestATowMemberInfoActivity.class, member).get();
		assertEquals("Test Harris", text(confirm, R.id.membership_name));
		Intent submitted = click(confirm, R.id.submit_tow_request_button);

		assertEquals(".SubmitedTowRequest", submitted.getAction());
		// The request's id travels in the model_id extra of the Intent that opened the member
		// screen, so the same row is read back to check that it points at location 1.
		TowRequest sent = repo(TowRequest.class).findOne(member.getLongExtra("model_id", -1));
		assertEquals("1", sent.get(R.id.tow_info_location_id).toString());
		Activity status = open(SubmitedTowRequestActivity.class, submitted).get();
		// The service request number is read from the screen first, because the status message
		// must quote that same number.
		String number = text(status, R.id.request_a_tow_member_info_sevice_request);
		assertThat(text(status, R.id.request_a_tow_member_info_message), containsString(number + ". A truck is on its way to 250 Sample St, Hartford, CT"));
		// Cancelling and confirming sends the user back to the request screen and leaves no
		// submitted tow stored.
		click(status, R.id.cancel_tow_request_button);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(".RequestATow", shadowOf(status).getNextStartedActivity().getAction());
		assertTrue(repo(SubmitedTow.class).findAll().isEmpty());
	}

	@Test
	public void refusedTowShowsTheServersErrors() {
		verifiedMember();
		// The vehicle is saved without a make, which the refusal message asserted below names.
		InsuranceVehicle car = save(new InsuranceVehicle(), R.id.vehicle_year, 2010, R.id.vehicle_model, "Civic");
		// The state is stored as its index in the app's state array, so the index of Connecticut
		// is looked up rather than written as a number.
		int connecticut = Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.state)).indexOf("Connecticut");
		save(new Location(), R.id.location_type, "Median", R.id.address_or_highway, "250 Sample St", R.id.city, "Hartford",
				R.id.state, connecticut, R.id.zip_code, "06103");
		TowRequest tow = save(new TowRequest(), R.id.tow_info_vehicle_id, car.getId(), R.id.know_tow_destination, 0);
		// The confirm screen is opened straight from the stored request's id, skipping the earlier
		// steps of the flow.
		Activity confirm = open(RequestATowMemberInfoActivity.class, new Intent(".RequestATowMemberInfo").putExtra("model_id", tow.getId())).get();
		// A refused submit starts no screen, so click returns null and the errors appear in a
		// dialog instead.
		assertNull(click(confirm, R.id.submit_tow_request_button));
		assertThat(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(), containsString("The vehicle make is required."));
	}

	@Test
	public void roadsideCallDialsTheNumberForThePosition() {
		Activity tow = open(RequestATowActivity.class, new Intent(".RequestATow")).get();
		// Tapping call starts nothing by itself; the ACTION_CALL Intent is started after locateAt
		// delivers a position.
		click(tow, R.id.request_a_tow_call);
		Intent call = locateAt(tow, 33.6846, -117.9087);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:800-555-0177", call.getDataString());
	}

	@Test
	public void officesByZipCodeAreListedFilteredAndDetailed() {
		Activity hub = open(AAAServicesActivity.class, new Intent(".AAAServices")).get();
		click(hub, R.id.findAAAOffice);
		// The negative answer leads to the ZIP code screen instead of a GPS lookup, as the next
		// screen opened shows.
		answer(DialogInterface.BUTTON_NEGATIVE);
		Activity zip = open(AAAServicesZipcodeActivity.class, shadowOf(hub).getNextStartedActivity()).get();
		type(zip, R.id.aaa_service_zip_code, "06103");
		Activity offices = open(AAAServicesOfficeAddressActivity.class, next(zip)).get();
		ListView list = offices.findViewById(R.id.office_address_list);
		// Column 1 of the adapter's cursor holds the list label, which is the office name followed
		// by its distance; for ZIP 06103 the Hartford office is .00 miles away.
		assertEquals("Hartford Office - .00 miles", ((Cursor) list.getAdapter().getItem(0)).getString(1));
		// Typing in the search box narrows the list to the single Wethersfield office, which row 0
		// then refers to.
		type(offices, R.id.office_search_key, "Wethersfield");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		idle();

		Activity details = open(AAAServiceOfficesDetailsActivity.class, shadowOf(offices).getNextStartedActivity()).get();
		assertThat(text(details, R.id.offices_details_info), containsString("Hours: Mon-Fri 9-6, Sat 9-12"));
		// The call button dials the office phone. The visit button passes a map-image URL with the
		// office address encoded, spaces as %20 and commas as %2C.
		assertEquals("tel:(555) 010-0111", click(details, R.id.offices_call).getDataString());
		assertThat(click(details, R.id.offices_visit).getStringExtra("url"), containsString("/Imagery/Map/Road/1100%20Example%20Ave%2C%20Wethersfield%2C%20CT%2C%2006109?"));
	}

	@Test
	public void aZipCodeLeftEmptyIsAskedFor() {
		Activity zip = open(AAAServicesZipcodeActivity.class, new Intent(".AAAServicesZipcode")).get();
		assertNull(next(zip));
		assertEquals("Please enter a ZIP Code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void officeDetailsStayAsTheyAreWhenTheServerCannotBeReached() {
		String server = System.getProperty("claims.server");
		// The server address is changed only for this test and restored in finally, so later tests
		// in the class use the original address.
		System.setProperty("claims.server", "http://127.0.0.1:1"); // nothing listens there
		try {
			Intent opened = new Intent(".AAAServiceOfficesDetails").putExtra("office", DomainObjectValues.getOffice());
			// With the server unreachable, the info text stays empty rather than showing an error.
			assertEquals("", text(open(AAAServiceOfficesDetailsActivity.class, opened).get(), R.id.offices_details_info));
		} finally {
			System.setProperty("claims.server", server);
		}
	}

	@Test
	public void routeToAnOfficeIsMappedFromTheZipCode() {
		Office office = new Office();
		// The values are given in the order this office record uses: label, latitude, longitude,
		// address, phone, then two further fields.
		office.setValues(new String[] { "Costa Mesa Office - 2.10 miles", "33.6846", "-117.9087",
				"3000 Example Dr, Costa Mesa, CA, 92626", "(555) 010-0150", "7040", "2.1" });
		Intent opened = new Intent(".AAAServiceOfficesDetails").putExtra("office", office.getValues())
				.putExtra("aaa_service_zip_code", "92660");
		// The route starts from the ZIP code in the Intent. The first pp pair, marked S, is the
		// start, and the second, marked D, is the office's stored latitude and longitude.
		Intent route = click(open(AAAServiceOfficesDetailsActivity.class, opened).get(), R.id.offices_map_route);
		assertEquals("92660", route.getStringExtra("from"));
		WebView page = open(BingMapRouteActivity.class, route).get().findViewById(R.id.webview);
		assertThat(shadowOf(page).getLastLoadedUrl(), containsString("pp=33.6357,-117.8776;35;S&pp=33.6846,-117.9087;35;D"));
	}

	@Test
	public void routeToAnOfficeTheMapCannotPlaceShowsNoRouteAndLaterCallsStillAnswer() {
		Office office = new Office();
		office.setValues(DomainObjectValues.getOffice());
		Intent opened = new Intent(".AAAServiceOfficesDetails").putExtra("office", office.getValues())
				.putExtra("aaa_service_zip_code", "06103");
		open(BingMapRouteActivity.class, click(open(AAAServiceOfficesDetailsActivity.class, opened).get(), R.id.offices_map_route));
		assertEquals("No route found.", ShadowToast.getTextOfLatestToast());
		// After the failed route, a new office search still returns results, so the failure left
		// later server calls working.
		Activity zip = open(AAAServicesZipcodeActivity.class, new Intent(".AAAServicesZipcode")
				.putExtra("action", ".AAAServicesOfficeAddress")).get();
		type(zip, R.id.aaa_service_zip_code, "06103");
		ListView list = open(AAAServicesOfficeAddressActivity.class, next(zip)).get().findViewById(R.id.office_address_list);
		assertEquals("Hartford Office - .00 miles", ((Cursor) list.getAdapter().getItem(0)).getString(1));
	}

	@Test
	public void quoteOpensTheClubsPageForTheGpsZipCode() {
		Activity hub = open(AAAServicesActivity.class, new Intent(".AAAServices")).get();
		click(hub, R.id.requestAAAInsuranceQuote);
		// The positive answer picks GPS for the quote's location, so locateAt supplies the
		// position.
		answer(DialogInterface.BUTTON_POSITIVE);
		Activity quote = open(AAAServicesRequestQuoteActivity.class, shadowOf(hub).getNextStartedActivity()).get();
		Intent page = locateAt(quote, 33.6357, -117.8776);
		assertEquals(".WebPage", page.getAction());
		// The club and ZIP code in the URL follow from the GPS position delivered above, not from
		// anything typed.
		assertThat(page.getStringExtra("url"), containsString("/insurance/quote.html?club=998&zip=92660"));
	}

	/**
	 * Fills the stored membership row directly with the number, contact, name and member id
	 * fields. Screens that need a verified member can then open without the verify round trip.
	 */
	private void verifiedMember() {
		save(repo(Membership.class).findOne(), R.id.membership_num1, "429", R.id.membership_num2, "004",
				R.id.membership_num3, "291493860", R.id.membership_num4, "3", R.id.membership_address_zipcode, "92626",
				R.id.membership_primary_phone, "(111) 111-1111", R.id.membership_first_name, "Test",
				R.id.membership_last_name, "Harris", R.id.membership_name, "Test Harris", R.id.membership_member_id, "126626");
	}

	/** The GPS finds the device at the position; returns what the screen then started. */
	private static Intent locateAt(Activity screen, double latitude, double longitude) {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the listeners registered with the shadowed manager,
		// and idle runs the screen's reaction on the main looper before the started Intent is
		// read.
		shadowOf(gps).simulateLocation(fix);
		idle();
		// Returns null when the screen started nothing in response.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the title bar's Next or Done button. */
	private static Intent next(Activity activity) {
		// Returns the Intent the tap started, or null when the screen stopped at a validation
		// dialog, which aZipCodeLeftEmptyIsAskedFor relies on.
		return click(activity, R.id.right_title_layout);
	}

}
