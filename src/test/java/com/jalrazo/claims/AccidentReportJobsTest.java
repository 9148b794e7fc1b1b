/*
 * Each test drives screens with the helpers imported from UserSteps and the local ones below, then
 * checks what those screens wrote through repo. Moving between screens follows one pattern: a
 * click or go gives the started intent, open builds the next screen from it, leave or done closes
 * that screen, and back restarts the parent and hands it the child's result. Form fields are
 * looked up in the repositories only after their screen has been left. The server rule is shared
 * by every test, while the database is recreated before each one.
 */
package com.jalrazo.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalrazo.claims.UserSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import com.jalrazo.claims.service.ClubServerProcess;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The accident hub and report screens run as the app joins them: MyApp's real repositories on a fresh
 * database, each screen from the intent its caller started, with the user's clicks and typing; the
 * scene's GPS position comes from the LocationManager shadow and is looked up on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentReportJobsTest {

	/**
	 * Started once for the whole class, not once per test. Only the database is reset between
	 * tests.
	 */
	@ClassRule
	public static final ClubServerProcess SERVER = new ClubServerProcess();

	@Before
	public void setUp() {
		// Each test starts with no rows, so a count such as findAll().size() being 1 refers only
		// to what that test saved.
		freshDatabase();
	}

	/** The child screen closes; the one that started it gets its result and shows again. */
	private static void back(ActivityController<?> parent, Intent started, Activity child) {
		// The parent was stopped when the child opened. restart brings it back through onRestart
		// and onStart before the result is delivered, as on a device, where onActivityResult runs
		// before onResume.
		parent.restart();
		// The code and data come from the child's shadow, so whatever the child set before
		// finishing is what the parent receives.
		shadowOf(parent.get()).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		parent.resume();
		idle();
	}

	/** Leaves a screen by its back key or the title bar's left button: it finishes and pauses. */
	private static void leave(ActivityController<?> screen) {
		// finish is called first, so the screen pauses while it is finishing. The repository
		// checks made after a leave rely on what the screen writes during these lifecycle calls.
		screen.get().finish();
		screen.pause().stop().destroy();
		idle();
	}

	/** Taps the title bar's Done button. */
	private static void done(ActivityController<?> screen) {
		// Unlike leave, this does not call finish itself. The title button's handler must finish
		// the screen and set any result that back later delivers.
		screen.get().findViewById(R.id.right_title_layout).performClick();
		screen.pause().stop().destroy();
		idle();
	}

	/** Taps the row of a list of texts that shows the given text. */
	private static void tapRow(ListView list, String shown) {
		// Rows are built fresh from the adapter with no convert view, so rows that are not laid
		// out are searched too. Each row is taken to be a TextView.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			if (row.getText().toString().equals(shown)) {
				// Passes the position and the list's id for it, the same arguments that a real tap
				// gives the OnItemClickListener.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				idle();
				// Only the first row showing the text is tapped. A later duplicate is never
				// reached.
				return;
			}
		}
		// A missing text fails here instead of at a later assertion on what was chosen.
		throw new AssertionError("no row shows " + shown);
	}

	/** Taps the state row, then the country and the state in its dialog. */
	private static void chooseState(Activity activity, int stateId, String state) {
		((View) activity.findViewById(stateId).getParent()).performClick();
		// idle lets the state dialog open, so getLatestDialog below returns it and not an earlier
		// dialog.
		idle();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.state_list);
		// The same list first shows countries. After "United States" is tapped it shows that
		// country's states, so the second search runs on the same list.
		tapRow(list, "United States");
		tapRow(list, state);
	}

	private static void tapRowView(ListView list, int position) {
		// Uses the child view already drawn at that position, so unlike tapRow it reaches only
		// rows on screen, but it works for rows that are not TextViews.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Long-presses a list row, picks "Delete" in its menu and confirms. */
	private static void deleteRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// The long press opens the row's context menu as an AlertDialog, hence the cast below.
		list.showContextMenuForChild(list.getChildAt(position));
		idle();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Item 0 is the delete entry. The positive answer that follows confirms the deletion it
		// asks about.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		idle();
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void hubCallsTheStoredPolicysClaimsLineAnd911() {
		// With no Insurance saved, the claims-call row is hidden. Each click returns the intent
		// the hub started, which is checked by its action.
		AccidentActivity hub = open(AccidentActivity.class, new Intent(".Accident")).get();
		assertEquals(View.GONE, hub.findViewById(R.id.callClaim).getVisibility());
		assertEquals(".AccidentTips", click(hub, R.id.what_should_i_do).getAction());
		assertEquals(".AccidentHistory", click(hub, R.id.add_accident_detail).getAction());
		assertEquals(".RequestATow", click(hub, R.id.request_a_tow).getAction());
		// 911 is dialed through a data URI, not a screen action, so the check reads getData.
		assertEquals("tel:911", click(hub, R.id.call911).getData().toString());
		// Once any SubmitedTow exists, the same button leads to the submitted request instead of a
		// new tow request.
		save(new SubmitedTow());
		assertEquals(".SubmitedTowRequest", click(hub, R.id.request_a_tow).getAction());

		save(new Insurance(), R.id.insurance_non_aaa_company, "Acme Mutual", R.id.insurance_claims_phone, "(860) 555-0142");
		// The hub is opened again so that it reads the newly saved policy.
		hub = open(AccidentActivity.class, new Intent(".Accident")).get();
		assertEquals(View.VISIBLE, hub.findViewById(R.id.callClaim).getVisibility());
		AccidentCallClaimsActivity claims = open(AccidentCallClaimsActivity.class, click(hub, R.id.callClaimButton)).get();
		ListView policies = claims.findViewById(R.id.call_claims_insurance_list);
		tapRowView(policies, 0);
		assertEquals("Acme Mutual", text(claims, R.id.call_claims_insurance_company));
		// The stored "(860) 555-0142" is dialed as tel:8605550142, with spaces and punctuation
		// removed.
		assertEquals("tel:8605550142", shadowOf(claims).getNextStartedActivity().getData().toString());
	}
	@Test
	public void historyListsReportsPrunesEmptyOnesAndDeletesOneWithItsParts() {
		// The first Accident has no parts. The second keeps a witness and a scene whose location
		// is Hartford, CT.
		save(new Accident());
		Accident kept = save(new Accident());
		save(new AccidentWitness(), R.id.accident_id, kept.getId(), R.id.witness_name, "Di");
		AccidentScene scene = save(new AccidentScene(), R.id.accident_id, kept.getId());
		save(new SceneLocation(), R.id.accident_scene_id, scene.getId(), R.id.city, "Hartford", R.id.state, "CT");
		AccidentHistoryActivity history = open(AccidentHistoryActivity.class, new Intent(".AccidentHistory")).get();
		// Opening the history alone removed the empty report, leaving only the kept one.
		assertEquals(1, repo(Accident.class).findAll().size());
		// The row shows the accident time, then the scene's city and state. trim drops the spaces
		// around them.
		assertEquals(kept.get(R.id.accident_time) + " Hartford CT", cell(history, R.id.accident_history_list, 0, "0").toString().trim());
		assertEquals(".AccidentDetails", click(history, R.id.new_accident_button).getAction());

		tapRowView((ListView) history.findViewById(R.id.accident_history_list), 0);
		Intent details = shadowOf(history).getNextStartedActivity();
		assertEquals(".AccidentDetails", details.getAction());
		// model_id carries the tapped report's Accident id to the details screen. -1 would mean
		// the extra was missing.
		assertEquals(kept.getId(), details.getLongExtra("model_id", -1));

		deleteRow(history, R.id.accident_history_list, 0);
		// The deletion also removes the witness that belonged to the report, and the list's
		// adapter empties in place.
		assertTrue(repo(Accident.class).findAll().isEmpty());
		assertTrue(repo(AccidentWitness.class).findAll().isEmpty());
		assertEquals(0, ((ListView) history.findViewById(R.id.accident_history_list)).getAdapter().getCount());
	}
	@Test
	public void detailsSavesTheNewReportAndMarksTheFilledSections() {
		// Opened without a model_id, the details screen creates the Accident at once, so exactly
		// one row exists before anything is entered.
		ActivityController<AccidentDetailsActivity> details = open(AccidentDetailsActivity.class, new Intent(".AccidentDetails"));
		List<Accident> accidents = repo(Accident.class).findAll();
		assertEquals(1, accidents.size());
		long id = accidents.get(0).getId();
		// A section's left marker stays INVISIBLE until the report has something in that section.
		assertEquals(View.INVISIBLE, details.get().findViewById(R.id.accident_details_police_report_left).getVisibility());

		Intent police = go(details, R.id.accident_details_police_report);
		assertEquals(".AccidentPoliceyReportWitness", police.getAction());
		// The parts are saved straight into the repositories. restart and resume then make the
		// details screen read them again.
		save(new AccidentWitness(), R.id.accident_id, id, R.id.witness_name, "Di");
		save(new DamageProperty(), R.id.damage_property_accident_id, id, R.id.damage_property_owner, "Town");
		details.restart().resume();
		idle();
		// The witness marks the police-report section and the property marks the damage section.
		// Scene and vehicle have no rows, so their markers stay INVISIBLE.
		assertEquals(View.VISIBLE, details.get().findViewById(R.id.accident_details_police_report_left).getVisibility());
		assertEquals(View.VISIBLE, details.get().findViewById(R.id.accident_detail_damage_left).getVisibility());
		assertEquals(View.INVISIBLE, details.get().findViewById(R.id.accident_details_scene_left).getVisibility());
		assertEquals(View.INVISIBLE, details.get().findViewById(R.id.accident_details_vehicle_left).getVisibility());

		Intent scene = click(details.get(), R.id.accident_scene);
		assertEquals(".AccidentScene", scene.getAction());
		AccidentScene forScene = new AccidentScene();
		// The scene intent carries the accident id in the extras that AccidentScene.copyFrom
		// reads, so copying it gives that id back.
		forScene.copyFrom(scene);
		assertEquals(id, forScene.getLong(R.id.accident_id));
		Intent people = click(details.get(), R.id.accident_details_vehicle);
		assertEquals(".VehiclesAndPeople", people.getAction());
		// The vehicles screen takes the id as a plain "id" extra instead.
		assertEquals(id, people.getLongExtra("id", -1));
		assertEquals(".DamageProperty", click(details.get(), R.id.damage_property).getAction());
		assertEquals(".AccidentSummary", click(details.get(), R.id.accident_details_view_accident_summary).getAction());
	}

	@Test
	public void sceneIsSavedWithItsDateConditionsAndTypedLocation() {
		Accident accident = save(new Accident());
		// copyTo writes the Accident into the intent's extras, the form the scene screen is opened
		// with.
		Intent opened = accident.copyTo(new Intent(".AccidentScene"));
		ActivityController<AccidentSceneActivity> scene = open(AccidentSceneActivity.class, opened);
		AccidentSceneActivity screen = scene.get();
		((View) screen.findViewById(R.id.accident_scene_date_time).getParent()).performClick();
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(2100, 0, 1);
		// A date in 2100 is refused: the field stays empty and a dialog waits, which the positive
		// answer closes.
		picker.findViewById(R.id.SetDateTime).performClick();
		idle();
		assertEquals("", text(screen, R.id.accident_scene_date_time));
		answer(DialogInterface.BUTTON_POSITIVE);
		((View) screen.findViewById(R.id.accident_scene_date_time).getParent()).performClick();
		((DatePicker) picker.findViewById(R.id.DatePicker)).updateDate(2024, 2, 5);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setCurrentHour(14);
		((TimePicker) picker.findViewById(R.id.TimePicker)).setCurrentMinute(30);
		picker.findViewById(R.id.SetDateTime).performClick();
		idle();
		// Month 2 is March because DatePicker months start at 0. 14:30 is shown as 02:30:00 PM on
		// a second line.
		assertEquals("Tue Mar 05, 2024 \n 02:30:00 PM", text(screen, R.id.accident_scene_date_time));
		((Spinner) screen.findViewById(R.id.accident_scene_weather)).setSelection(3);
		((Spinner) screen.findViewById(R.id.accident_scene_damage)).setSelection(2);
		// The weather and damage spinners were set to positions 3 and 2 just above. Together with
		// this text, they are checked in the saved row at the end.
		type(screen, R.id.accident_scene_description, "Rear-ended at the light");

		screen.findViewById(R.id.accident_scene_location_layout).performClick();
		idle();
		// Answering no to the location question skips GPS and starts the typed-location screen.
		answer(DialogInterface.BUTTON_NEGATIVE);
		Intent typed = shadowOf(screen).getNextStartedActivity();
		assertEquals(".AccidentSceneLocation", typed.getAction());
		// The scene is paused, its state is saved and it is stopped, as a device does when another
		// screen covers it, so back can restart it later.
		scene.pause().saveInstanceState(new Bundle()).stop();
		ActivityController<AccidentSceneLocationActivity> location = open(AccidentSceneLocationActivity.class, typed);
		type(location.get(), R.id.address_or_highway, "12 Elm St");
		type(location.get(), R.id.city, "Hartford");
		type(location.get(), R.id.zip_code, "06103");
		chooseState(location.get(), R.id.state, "Connecticut");
		Intent types = go(location, R.id.location_type_layout);
		assertEquals(".LocationType", types.getAction());
		ActivityController<LocationTypeActivity> type = open(LocationTypeActivity.class, types);
		tapRow((ListView) type.get().findViewById(R.id.location_type_list), "Street");
		// The chosen type comes back to the location screen as an activity result.
		back(location, types, type.get());
		assertEquals("Street", text(location.get(), R.id.location_type));
		done(location);
		back(scene, typed, location.get());
		// The scene shows the street, city and state name, with two spaces after the street. The
		// ZIP is saved but not shown.
		assertEquals("12 Elm St  Hartford Connecticut", text(screen, R.id.accident_scene_location));
		// Leaving the scene writes its fields. The checks below read that saved row.
		leave(scene);

		// findOne fills %s with the accident id, so the scene is found by its AccidentId column.
		AccidentScene saved = repo(AccidentScene.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		assertEquals("Tue Mar 05, 2024 \n 02:30:00 PM", saved.get(R.id.accident_scene_date_time).toString());
		// Spinners are saved as their selected position in text form: positions 3 and 2 become "3"
		// and "2".
		assertEquals("3", saved.get(R.id.accident_scene_weather).toString());
		assertEquals("2", saved.get(R.id.accident_scene_damage).toString());
		assertEquals("Rear-ended at the light", saved.get(R.id.accident_scene_description).toString());
		// The SceneLocation is found by the scene's id, not the accident's.
		SceneLocation place = repo(SceneLocation.class).findOne(saved.getId());
		assertEquals("12 Elm St", place.get(R.id.address_or_highway).toString());
		assertEquals("Connecticut", place.get(R.id.state).toString());
		assertEquals("06103", place.get(R.id.zip_code).toString());
		assertEquals("Street", place.get(R.id.location_type).toString());
	}
	@Test
	public void sceneLocationFoundByGpsGoesThroughTheMapPage() {
		Accident accident = save(new Accident());
		Intent opened = accident.copyTo(new Intent(".AccidentScene"));
		ActivityController<AccidentSceneActivity> scene = open(AccidentSceneActivity.class, opened);
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// The GPS provider is enabled before the tap so the scene can ask it for a position.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		scene.get().findViewById(R.id.accident_scene_location_layout).performClick();
		idle();
		// The positive answer accepts GPS. The position simulated next is the one the scene
		// receives.
		answer(DialogInterface.BUTTON_POSITIVE);
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(41.7671);
		fix.setLongitude(-72.6730);
		fix.setTime(System.currentTimeMillis());
		// The position 41.7671, -72.6730 goes to the scene's listener. idle lets the lookup run
		// and the map page start.
		shadowOf(gps).simulateLocation(fix);
		idle();

		Intent map = shadowOf(scene.get()).getNextStartedActivity();
		assertEquals(".MapPage", map.getAction());
		scene.pause().saveInstanceState(new Bundle()).stop();
		ActivityController<MapPageActivity> page = open(MapPageActivity.class, map);
		Intent found = go(page, R.id.map_address_navigate);
		assertEquals(".AccidentSceneLocation", found.getAction());
		ActivityController<AccidentSceneLocationActivity> location = open(AccidentSceneLocationActivity.class, found);
		// These fields come from the server's reply for that position. Nothing was typed on this
		// screen.
		assertEquals("250 Sample St", text(location.get(), R.id.address_or_highway));
		assertEquals("Hartford", text(location.get(), R.id.city));
		assertEquals("Connecticut", text(location.get(), R.id.state));
		done(location);
		// Results go back one level at a time: from the location screen to the map page, then from
		// the map page to the scene.
		back(page, found, location.get());
		back(scene, map, page.get());
		leave(scene);

		AccidentScene saved = repo(AccidentScene.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		SceneLocation place = repo(SceneLocation.class).findOne(saved.getId());
		assertEquals("250 Sample St", place.get(R.id.address_or_highway).toString());
		// The ZIP was neither shown nor typed, yet it is saved from the looked-up address.
		assertEquals("06103", place.get(R.id.zip_code).toString());
	}
	@Test
	public void vehiclesAndPeopleListsThePartiesAndDeletesAVehicleWithItsDriver() {
		Accident accident = save(new Accident());
		InsuranceVehicle car = save(new InsuranceVehicle(), R.id.vehicle_year, 2004, R.id.vehicle_make, "Ford", R.id.vehicle_model, "Focus");
		// Your own car is an InsuranceVehicle joined to the accident by an AccidentVehicle row.
		// The other vehicle points at the accident directly.
		save(new AccidentVehicle(), R.id.accident_id, accident.getId(), R.id.vehicle_id, car.getId());
		OtherVehicle other = save(new OtherVehicle(), R.id.accident_id, accident.getId(), R.id.vehicle_year, 1999, R.id.vehicle_make, "Saab");
		save(new OtherInsurance(), R.id.vehicle_id, other.getId(), R.id.insurance_company, "Acme");
		save(new OtherDriver(), R.id.other_vehicle_driver_vehicle_id, other.getId(), R.id.other_vehicle_driver_firstname, "Bo");
		save(new Pedestrian(), R.id.accident_id, accident.getId(), R.id.pedestrian_cyclist_name, "Cy");
		VehiclesAndPeopleActivity people = open(VehiclesAndPeopleActivity.class,
				new Intent(".VehiclesAndPeople").putExtra("id", accident.getId())).get();
		// Your vehicle shows year, make and model. The other vehicle, which has no model, shows as
		// "1999 Saab".
		assertEquals("2004 Ford Focus", text(people, R.id.your_vehicle_model_year));
		assertEquals("1999 Saab", cell(people, R.id.other_vehicles_list, 0, "1").toString().trim());
		assertEquals("Cy", cell(people, R.id.pedestrian_cyclist_list, 0, "1"));
		assertEquals(".YourVehicleAndPeople", click(people, R.id.your_vehicle_button).getAction());
		assertEquals(".PedestrianAndCyclist", click(people, R.id.pedestrian_cyclist_add_button).getAction());
		tapRowView((ListView) people.findViewById(R.id.other_vehicles_list), 0);
		Intent edit = shadowOf(people).getNextStartedActivity();
		assertEquals(".OtherVehicle", edit.getAction());
		// model_id carries the other vehicle's id to its edit screen.
		assertEquals(other.getId(), edit.getLongExtra("model_id", -1));

		deleteRow(people, R.id.other_vehicles_list, 0);
		// Deleting the other vehicle also removes its insurer and its driver. The pedestrian
		// belongs to the accident and stays.
		assertTrue(repo(OtherVehicle.class).findAll().isEmpty());
		// The insurer is looked up by the vehicle's id, so null means its row is gone.
		assertNull(repo(OtherInsurance.class).findOne(other.getId()));
		assertTrue(repo(OtherDriver.class).findAll().isEmpty());
		assertEquals(1, repo(Pedestrian.class).findAll().size());
	}

	@Test
	public void yourVehicleIsPickedWithTheInsuredDriverAPassengerAndItsDamage() {
		Insurance policy = save(new Insurance(), R.id.insurance_non_aaa_company, "Acme Mutual", R.id.insurance_policy_number, "P-1");
		InsuranceVehicle car = save(new InsuranceVehicle(), R.id.vehicle_insurance_id, policy.getId(), R.id.vehicle_year, 2004,
				R.id.vehicle_make, "Ford", R.id.vehicle_model, "Focus", R.id.vehicle_license_plate, "ABC123");
		// The car and the driver both point at the policy's id, which is how the pick screen finds
		// them.
		save(new InsuranceDriver(), R.id.insurance_id, policy.getId(), R.id.driver_first_name, "Ann", R.id.driver_last_name, "Lee");
		Accident accident = save(new Accident());
		YourVehicleAndPeopleActivity pick = open(YourVehicleAndPeopleActivity.class,
				new Intent(".YourVehicleAndPeople").putExtra("id", accident.getId())).get();
		// The row shows year, make and model, then two spaces and the plate.
		assertEquals("2004 Ford Focus  ABC123", cell(pick, R.id.your_vehicle_people_listview, 0, "1"));
		tapRowView((ListView) pick.findViewById(R.id.your_vehicle_people_listview), 0);
		// Tapping the car links it to the accident through a new AccidentVehicle row before the
		// detail screen opens.
		AccidentVehicle link = repo(AccidentVehicle.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		assertEquals(car.getId(), link.getLong(R.id.vehicle_id));
		Intent opened = shadowOf(pick).getNextStartedActivity();
		// The detail screen receives the link's id, not the car's or the accident's.
		assertEquals(link.getId(), opened.getLongExtra("AccidentVehicleId", -1));

		ActivityController<YourVehicleAndPeopleDetailActivity> detail = open(YourVehicleAndPeopleDetailActivity.class, opened);
		assertEquals("Ford Focus", text(detail.get(), R.id.vehicle_make_model));
		assertEquals("Acme Mutual", text(detail.get(), R.id.insurance_non_aaa_company));
		// The damage-area row is GONE until the damaged box is ticked. The tick is saved as "1" on
		// the link once the screen is left.
		assertEquals(View.GONE, detail.get().findViewById(R.id.damage_area_navigation).getVisibility());
		detail.get().findViewById(R.id.is_vehicle_damaged).performClick();
		assertEquals(View.VISIBLE, detail.get().findViewById(R.id.damage_area_navigation).getVisibility());

		Intent drivers = go(detail, R.id.your_vehicle_driver_button);
		assertEquals(".YourVehicleDriver", drivers.getAction());
		ActivityController<YourVehicleDriverListActivity> list = open(YourVehicleDriverListActivity.class, drivers);
		assertEquals("Ann Lee", cell(list.get(), R.id.your_vehicle_driver_list, 0, "1"));
		// The list is left without tapping a row, yet the detail screen shows the policy's only
		// driver, Ann Lee.
		leave(list);
		back(detail, drivers, list.get());
		assertEquals("Ann Lee", text(detail.get(), R.id.your_vehicle_driver_name));

		Intent passenger = go(detail, R.id.your_vehicle_passenger_button);
		ActivityController<YourVehiclePassengerActivity> rider = open(YourVehiclePassengerActivity.class, passenger);
		type(rider.get(), R.id.other_vehicle_driver_firstname, "Bo");
		leave(rider);
		back(detail, passenger, rider.get());
		// A passenger with only a first name shows a trailing space where the empty last name
		// would go.
		assertEquals("Bo ", cell(detail.get(), R.id.your_vehicle_passenger_list, 0, "0"));
		leave(detail);

		link = repo(AccidentVehicle.class).findOne(link.getId());
		assertEquals("1", link.get(R.id.is_vehicle_damaged).toString());
		// The chosen driver is stored as its own row with the role "Driver", and the link holds
		// that row's id.
		YourVehiclePassengerDriver driver = repo(YourVehiclePassengerDriver.class).findOne(link.getLong(R.id.your_vehicle_driver_selected));
		assertEquals("Driver", driver.get(R.id.other_vehicle_role_driver_passenger).toString());
		// The passenger is found on the same link by its role column.
		YourVehiclePassengerDriver saved = repo(YourVehiclePassengerDriver.class)
				.findOne(" WHERE AccidentVehicleId = '%s' AND RoleType = 'Passenger'", link.getId());
		assertEquals("Bo", saved.get(R.id.other_vehicle_driver_firstname).toString());
	}

	@Test
	public void otherVehicleIsSavedWithItsInsurerAndADriver() {
		Accident accident = save(new Accident());
		VehiclesAndPeopleActivity people = open(VehiclesAndPeopleActivity.class,
				new Intent(".VehiclesAndPeople").putExtra("id", accident.getId())).get();
		Intent opened = click(people, R.id.other_vehicles_add_button);
		assertEquals(".OtherVehicle", opened.getAction());
		ActivityController<OtherVehicleActivity> vehicle = open(OtherVehicleActivity.class, opened);
		type(vehicle.get(), R.id.vehicle_year, "1999");
		type(vehicle.get(), R.id.vehicle_color, "Red");
		type(vehicle.get(), R.id.insurance_company, "Acme");
		type(vehicle.get(), R.id.insurance_policy_number, "AC-1");
		chooseState(vehicle.get(), R.id.vehicle_state, "Connecticut");
		Intent makes = go(vehicle, R.id.vehicle_make_model_button);
		assertEquals(".VehicleMake", makes.getAction());
		// The make picker is never run. Its result goes straight to the vehicle screen, with the
		// make and model under their extra names.
		vehicle.restart();
		shadowOf(vehicle.get()).receiveResult(makes, Activity.RESULT_OK,
				new Intent(".OtherVehicle").putExtra("addVehicleMakeText", "Saab").putExtra("addVehicleModelText", "900"));
		vehicle.resume();
		// Make and model are joined by one space.
		assertEquals("Saab 900", text(vehicle.get(), R.id.vehicle_make_model));

		Intent add = go(vehicle, R.id.other_vehicle_driver_button);
		ActivityController<OtherVehicleDriverActivity> driver = open(OtherVehicleDriverActivity.class, add);
		((Spinner) driver.get().findViewById(R.id.other_vehicle_driver_role)).setSelection(1);
		type(driver.get(), R.id.other_vehicle_driver_firstname, "Bo");
		leave(driver);
		back(vehicle, add, driver.get());
		// A driver with only a first name shows a trailing space for the empty last name.
		assertEquals("Bo ", cell(vehicle.get(), R.id.other_vehicle_driver_list, 0, "1"));
		leave(vehicle);

		OtherVehicle saved = repo(OtherVehicle.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		// getModelYear joins year, make and model into "1999 Saab 900".
		assertEquals("1999 Saab 900", saved.getModelYear());
		assertEquals("Red", saved.get(R.id.vehicle_color).toString());
		assertEquals("Connecticut", saved.get(R.id.vehicle_state).toString());
		// The typed insurer is saved as an OtherInsurance row found by the vehicle's id.
		assertEquals("AC-1", repo(OtherInsurance.class).findOne(saved.getId()).get(R.id.insurance_policy_number).toString());
		OtherDriver bo = repo(OtherDriver.class).findOne(" WHERE VehicleId = '%s'", saved.getId());
		assertEquals("Bo", bo.get(R.id.other_vehicle_driver_firstname).toString());
	}
	@Test
	public void pedestrianNeedsANameOrPhoneBeforeAddressAndIsSaved() {
		Accident accident = save(new Accident());
		ActivityController<PedestrianAndCyclistActivity> walker = open(PedestrianAndCyclistActivity.class,
				new Intent(".PedestrianAndCyclist").putExtra("id", accident.getId()));
		// With no name or phone, the address button starts nothing, so click returns null, and a
		// dialog appears, which the positive answer closes.
		assertNull(click(walker.get(), R.id.addressButton));
		answer(DialogInterface.BUTTON_POSITIVE);
		((Spinner) walker.get().findViewById(R.id.pedestrian_cyclist_role)).setSelection(2);
		type(walker.get(), R.id.pedestrian_cyclist_name, "Cy");
		type(walker.get(), R.id.pedestrian_cyclist_phone, "8605550100");
		walker.get().findViewById(R.id.pedestrian_cyclist_injured).performClick();
		assertEquals(".Address", click(walker.get(), R.id.addressButton).getAction());
		leave(walker);

		Pedestrian saved = repo(Pedestrian.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		assertEquals("Cy", saved.get(R.id.pedestrian_cyclist_name).toString());
		// The ten digits typed are saved formatted as "(860) 555-0100".
		assertEquals("(860) 555-0100", saved.get(R.id.pedestrian_cyclist_phone).toString());
		// Role position 2 and the ticked injured box are saved as "2" and "1".
		assertEquals("2", saved.get(R.id.pedestrian_cyclist_role).toString());
		assertEquals("1", saved.get(R.id.pedestrian_cyclist_injured).toString());
	}

	@Test
	public void newReportWithOnlyACyclistIsKeptAndItsPeopleSectionFilled() {
		// The whole chain starts from the history list, so the details screen creates the
		// Accident, not the test.
		ActivityController<AccidentHistoryActivity> history = open(AccidentHistoryActivity.class, new Intent(".AccidentHistory"));
		ActivityController<AccidentDetailsActivity> details = open(AccidentDetailsActivity.class, go(history, R.id.new_accident_button));
		ActivityController<VehiclesAndPeopleActivity> people = open(VehiclesAndPeopleActivity.class, go(details, R.id.accident_details_vehicle));
		ActivityController<PedestrianAndCyclistActivity> cyclist = open(PedestrianAndCyclistActivity.class,
				go(people, R.id.pedestrian_cyclist_add_button));
		((Spinner) cyclist.get().findViewById(R.id.pedestrian_cyclist_role)).setSelection(2);
		type(cyclist.get(), R.id.pedestrian_cyclist_name, "Cy");
		leave(cyclist);
		leave(people);
		details.restart().resume();
		idle();
		// After the cyclist is saved, the details screen marks the vehicles-and-people section
		// even though no vehicle exists.
		assertEquals(View.VISIBLE, details.get().findViewById(R.id.accident_details_vehicle_left).getVisibility());
		leave(details);
		history.restart().resume();
		idle();
		// Reopening the history keeps the report: a cyclist alone is enough to keep it from being
		// removed as empty.
		assertEquals(1, repo(Accident.class).findAll().size());
		assertEquals(1, repo(Pedestrian.class).findAll().size());
	}

	@Test
	public void policeReportAndWitnessAreSavedForTheAccident() {
		Accident accident = save(new Accident());
		// Given a model_id, the details screen uses the saved Accident. The police button's intent
		// opens the report-and-witness screen for it.
		AccidentDetailsActivity details = open(AccidentDetailsActivity.class,
				new Intent(".AccidentDetails").putExtra("model_id", accident.getId())).get();
		ActivityController<AccidentPoliceReportWitnessActivity> hub = open(AccidentPoliceReportWitnessActivity.class,
				click(details, R.id.accident_details_police_report));
		Intent report = go(hub, R.id.add_police_report);
		ActivityController<AccidentPoliceReportActivity> form = open(AccidentPoliceReportActivity.class, report);
		type(form.get(), R.id.accident_police_report_number, "R-77");
		type(form.get(), R.id.accident_police_report_agency, "State Police");
		leave(form);
		back(hub, report, form.get());
		Intent witness = go(hub, R.id.add_witness_button);
		ActivityController<AccidentWitnessActivity> person = open(AccidentWitnessActivity.class, witness);
		type(person.get(), R.id.witness_name, "Di");
		leave(person);
		back(hub, witness, person.get());
		// Both children were left and their results passed back, and the witness list shows the
		// new name.
		assertEquals("Di", cell(hub.get(), R.id.witness_list, 0, "1"));

		AccidentPoliceReport saved = repo(AccidentPoliceReport.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		assertEquals("R-77", saved.get(R.id.accident_police_report_number).toString());
		assertEquals("State Police", saved.get(R.id.accident_police_report_agency).toString());
		assertEquals("Di", repo(AccidentWitness.class).findOne(" WHERE AccidentId = '%s'", accident.getId()).get(R.id.witness_name).toString());
	}

	@Test
	public void damagedPropertyIsAddedToTheAccidentsList() {
		Accident accident = save(new Accident());
		ActivityController<DamagePropertyActivity> list = open(DamagePropertyActivity.class,
				new Intent(".DamageProperty").putExtra("id", accident.getId()));
		Intent add = go(list, R.id.add_property_damage);
		assertEquals(".DamagePropertyDetail", add.getAction());
		ActivityController<DamagePropertyDetailActivity> item = open(DamagePropertyDetailActivity.class, add);
		((Spinner) item.get().findViewById(R.id.damage_property_description)).setSelection(1);
		type(item.get(), R.id.damage_property_owner, "Town of Hartford");
		leave(item);
		back(list, add, item.get());
		// Property rows are numbered from 1 instead of showing their owner.
		assertEquals("Damage To Property #1", cell(list.get(), R.id.add_demage_property_list_view, 0, "0"));

		DamageProperty saved = repo(DamageProperty.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		assertEquals("Town of Hartford", saved.get(R.id.damage_property_owner).toString());
		// Description position 1 is saved as "1".
		assertEquals("1", saved.get(R.id.damage_property_description).toString());
	}

	@Test
	public void addressAndNotesComeBackToTheWitnessAndAreSaved() {
		Accident accident = save(new Accident());
		ActivityController<AccidentWitnessActivity> person = open(AccidentWitnessActivity.class,
				new Intent(".AccidentWitness").putExtra("id", accident.getId()));
		type(person.get(), R.id.witness_name, "Di");
		Intent where = go(person, R.id.addressButton);
		ActivityController<AddressActivity> address = open(AddressActivity.class, where);
		type(address.get(), R.id.address_line1, "1 Main St");
		type(address.get(), R.id.address_city, "Hartford");
		chooseState(address.get(), R.id.address_state, "Connecticut");
		done(address);
		back(person, where, address.get());
		// The witness shows street, city and state, with two spaces after the street.
		assertEquals("1 Main St  Hartford Connecticut", text(person.get(), R.id.address));

		Intent notes = go(person, R.id.notesButton);
		ActivityController<NotesActivity> pad = open(NotesActivity.class, notes);
		type(pad.get(), R.id.notes, "Saw the red car run the light");
		// The notes screen is closed with the back key through onKeyDown, and the controller then
		// finishes the teardown that leave would otherwise do.
		pad.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pad.pause().stop().destroy();
		back(person, notes, pad.get());
		Intent again = go(person, R.id.addressButton);
		// A second address screen shows what was typed before, so the witness passes its stored
		// address in the intent.
		assertEquals("1 Main St", text(open(AddressActivity.class, again).get(), R.id.address_line1));
		// restart and resume bring the witness back to the front before leave closes it.
		person.restart().resume();
		leave(person);

		AccidentWitness saved = repo(AccidentWitness.class).findOne(" WHERE AccidentId = '%s'", accident.getId());
		// The address parts and the notes are all saved on the witness row itself.
		assertEquals("Hartford", saved.get(R.id.address_city).toString());
		assertEquals("Connecticut", saved.get(R.id.address_state).toString());
		assertEquals("Saw the red car run the light", saved.get(R.id.notes).toString());
	}
}
