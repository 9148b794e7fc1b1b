/*
 * Tests the accident screens that record vehicle damage, take, pick and review photos, and build
 * the mailed summary, each opened from its Intent with Robolectric. Most tests first save rows
 * through the repositories, then drive a screen's lifecycle, press its views or dialog buttons,
 * and read the rows back or inspect the Intent it started. A small ContentProvider registered
 * under the media authority answers gallery queries with a single file. Photo rows point at small
 * real files, so the viewer and the zip attachment find actual data.
 */
package com.jalrazo.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jalrazo.claims.UserSteps.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipFile;

/** The vehicle damage, photo and summary screens run from the intents that start them, on MyApp's real repositories and a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class DamagePhotosSummaryJobsTest {
	/**
	 * Query suffix for the repositories' find methods; the three values fill the quotes in order,
	 * so findOne(BY_VEHICLE, 7, 3, 1) selects accident 7, vehicle 3 and IsInInsurance 1.
	 */
	private static final String BY_VEHICLE = " WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'";

	@Before
	public void setUp() {
		// Each test gets an empty database, and AsyncTask work runs inline, so saved rows are
		// visible as soon as a tap returns.
		freshDatabase();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Presses a dialog button and drains the main looper, so whatever its listener posted has run
	 * before the test goes on; the dialog must be an AlertDialog.
	 */
	private static void click(DialogInterface dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	@Test
	public void damageMarkedOnTheCarDiagramIsSavedAndShownAgain() {
		VehicleInnerInfo yourVehicle = VehicleInnerInfo.newYourVehicleInnerInfo();
		yourVehicle.set(R.id.accident_id, 7);
		yourVehicle.set(R.id.vehicle_id, 3);
		// The your-vehicle info for accident 7 and vehicle 3 is copied into the starting Intent,
		// and those ids carry through to the car screen and the rows saved from it.
		Activity select = Robolectric.buildActivity(VehicleDamageTypeSelectActivity.class,
				yourVehicle.copyTo(new Intent(".VehicleDamageTypeSelect"))).setup().get();
		select.findViewById(R.id.vehicle_select_car).performClick();
		Intent carIntent = shadowOf(select).getNextStartedActivity();
		assertEquals(".VehicleDamageCar", carIntent.getAction());

		ActivityController<VehicleDamageCarActivity> car = Robolectric.buildActivity(VehicleDamageCarActivity.class, carIntent).setup();
		// The car screen opens with a dialog, which is confirmed before the damage areas are
		// tapped.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		car.get().findViewById(R.id.hood_damage).performClick();
		car.get().findViewById(R.id.rear_damage).performClick();
		car.get().findViewById(R.id.vehicle_damage_interior).performClick();
		// The title bar's right button saves. The screen is then driven through pause, stop and
		// destroy, so any saving done in those steps also runs before the rows are read.
		car.get().findViewById(R.id.right_title_layout).performClick();
		car.pause().stop().destroy();

		VehicleDamageInfo damage = repo(VehicleDamageInfo.class).findOne(BY_VEHICLE, 7, 3, 1);
		// The areas are stored as a string of 13 flags, one per area; the two tapped areas set the
		// flags at positions 2 and 12, counting from 0. The interior choice is not in this string
		// but on the inner-info row.
		assertEquals("0010000000001", damage.getAreasArray());
		assertEquals(1, damage.getInt(R.id.vehicle_type));
		VehicleInnerInfo inner = repo(VehicleInnerInfo.class).findOne(BY_VEHICLE, 7, 3, 1);
		assertEquals(1, inner.getInt(R.id.vehicle_damage_interior));

		// The damage row is copied into the Intent along with the inner-info id, so the reopened
		// screen restores both the area flags and the interior choice.
		Intent again = damage.copyTo(new Intent(".VehicleDamageCar")).putExtra("model_id", inner.getId());
		Activity reopened = Robolectric.buildActivity(VehicleDamageCarActivity.class, again).setup().get();
		assertTrue(((Checkable) reopened.findViewById(R.id.hood_damage)).isChecked());
		// A marked area gets a background drawable, while an unmarked one such as the roof has
		// none.
		assertTrue(reopened.findViewById(R.id.hood_damage).getBackground() != null);
		assertEquals(null, reopened.findViewById(R.id.roof_damage).getBackground());
		assertTrue(((Checkable) reopened.findViewById(R.id.vehicle_damage_interior)).isChecked());
	}

	@Test
	public void aPhotoTakenWithTheCameraIsSavedWithItsPositionAndOpensInTheViewer() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled so the gallery can obtain the position it stores with the
		// photo.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent start = new Intent(".AccidentGallery").putExtra("id", 5L);
		ActivityController<AccidentAddPhotosActivity> controller = Robolectric.buildActivity(AccidentAddPhotosActivity.class, start).setup();
		AccidentAddPhotosActivity gallery = controller.get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		GridView grid = gallery.findViewById(R.id.car_photo_gridview);
		// The grid shows four cells although no photo is stored yet.
		assertEquals(4, grid.getAdapter().getCount());
		// The first cell's choice list, followed by a confirming dialog, leaves the gallery
		// waiting for a position; the camera screen is started only after the fix at 40.5, -74.25
		// arrives.
		grid.performItemClick(null, 0, -1);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.5);
		here.setLongitude(-74.25);
		shadowOf(locations).simulateLocation(here);
		idle();

		// peek leaves the started Intent in place, and a copy of it builds the camera screen.
		Intent cameraIntent = shadowOf(gallery).peekNextStartedActivityForResult().intent;
		assertEquals(".Camera", cameraIntent.getAction());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(cameraIntent)).setup().get();
		// No real preview surface is created under Robolectric, so the surface callback is invoked
		// directly with a null holder.
		camera.surfaceCreated(null);
		camera.findViewById(R.id.btn_shutter).performClick();
		camera.findViewById(R.id.btn_done).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// The camera writes its picture to the path in the filename extra that the gallery chose;
		// a non-empty file shows the shutter stored something.
		assertTrue(new File(cameraIntent.getStringExtra("filename")).length() > 0);

		// After the result is returned, the screen is paused and resumed, and idle runs the posted
		// work before the rows are read.
		shadowOf(gallery).receiveResult(cameraIntent, Activity.RESULT_OK, null);
		controller.pause().resume();
		idle();
		List<AccidentPhoto> photos = gallery.getRepository(AccidentPhoto.class).findAll(" WHERE AccidentId = '%s'", 5);
		assertEquals(1, photos.size());
		assertEquals(cameraIntent.getStringExtra("filename"), photos.get(0).getPath());
		// The stored position is the simulated fix: 40.5, -74.25.
		assertEquals("40.5,-74.25", photos.get(0).get(R.id.latitude) + "," + photos.get(0).get(R.id.longitude));
		// Once a photo is saved, tapping cell 0 with that photo's item id opens the viewer on that
		// photo's row id.
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(".AccidentPhotoView", view.getAction());
		assertEquals(photos.get(0).getId(), view.getLongExtra("model_id", -1));
	}

	/**
	 * Writes a three-byte file in the app's external files directory and saves an AccidentPhoto
	 * row for the given accident that points at it, so the viewer and the zip find a real file.
	 */
	private AccidentPhoto photoOnDisk(long accidentId, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		return save(new AccidentPhoto(), R.id.accident_id, accidentId, R.id.accident_photo_path, file.getPath());
	}

	@Test
	public void theViewerStepsThroughPhotosDeletesOneAndSavesNotes() throws Exception {
		AccidentPhoto first = photoOnDisk(5, "a.jpg"), second = photoOnDisk(5, "b.jpg"), third = photoOnDisk(5, "c.jpg");
		ActivityController<AccidentPhotoViewActivity> controller = Robolectric.buildActivity(AccidentPhotoViewActivity.class,
				new Intent(".AccidentPhotoView").putExtra("model_id", first.getId())).setup();
		AccidentPhotoViewActivity viewer = controller.get();
		// On the first of the three photos there is no previous one, so Previous is disabled.
		assertFalse(viewer.findViewById(R.id.menu_previous).isEnabled());
		// Next moves to the second photo and Delete removes it, after which the viewer shows the
		// third.
		viewer.findViewById(R.id.menu_next).performClick();
		viewer.findViewById(R.id.menu_delete).performClick();
		assertEquals(third.getId(), viewer.getModel().getId());
		assertTrue(viewer.findViewById(R.id.menu_previous).isEnabled());
		viewer.findViewById(R.id.menu_notes).performClick();
		Intent notes = shadowOf(viewer).peekNextStartedActivity();
		assertEquals(".Notes", notes.getAction());
		// The notes screen is not run; its result is returned with the hex string of R.id.notes as
		// the extra's key.
		shadowOf(viewer).receiveResult(notes, Activity.RESULT_OK,
				new Intent().putExtra(Integer.toHexString(R.id.notes), "Dent in the rear door"));
		// Previous skips the deleted photo and goes straight back to the first.
		viewer.findViewById(R.id.menu_previous).performClick();
		assertEquals(first.getId(), viewer.getModel().getId());

		List<AccidentPhoto> left = viewer.getRepository(AccidentPhoto.class).findAll(" WHERE AccidentId = '%s'", 5);
		// Two rows remain in saved order. The note went to the third photo, which was showing when
		// the notes result arrived, and the deleted row is gone.
		assertEquals(2, left.size());
		assertEquals(first.getPath(), left.get(0).getPath());
		assertEquals("Dent in the rear door", left.get(1).getNotes());
		assertEquals(null, viewer.getRepository(AccidentPhoto.class).findOne(second.getId()));
	}

	/** The gallery's media store, holding one image: the file named in path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; each query returns this path.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// An in-memory database builds a one-row cursor with _data bound to path as a
			// parameter, null latitude and longitude, and a date taken of 0.
			return SQLiteDatabase.create(null).rawQuery("SELECT ? AS _data, NULL AS latitude, NULL AS longitude, 0 AS datetaken", new String[] { path });
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void aGalleryPhotoIsSavedAndNoClosedCursorIsLeftForTheRestart() throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.jpg");
		picked.createNewFile();
		Gallery.path = picked.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		AccidentAddPhotosActivity gallery = open(AccidentAddPhotosActivity.class, new Intent(".AccidentGallery").putExtra("id", 5L)).get();
		gallery.doPickPhotoFromGallery();
		Intent pick = shadowOf(gallery).peekNextStartedActivityForResult().intent;
		// The result carries a media URI, which the gallery resolves through the provider to the
		// file path it saves for accident 5.
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/internal/images/media/1")));
		assertEquals(Gallery.path, repo(AccidentPhoto.class).findOne(" WHERE AccidentId = '%s'", 5).getPath());
		// The platform requeries each cursor a screen manages when the screen restarts.
		for (Cursor each : shadowOf(gallery).getManagedCursors())
			assertFalse(each.isClosed());
	}

	@Test
	public void theViewerFitsATallPhotoAboveItsMenu() throws Exception {
		AccidentPhoto tall = photoOnDisk(5, "tall.jpg");
		// The size hint makes bitmap decoding report 100 by 200 for this file, a photo twice as
		// tall as it is wide.
		ShadowBitmapFactory.provideWidthAndHeightHints(tall.getPath(), 100, 200);
		AccidentPhotoViewActivity viewer = open(AccidentPhotoViewActivity.class, new Intent(".AccidentPhotoView").putExtra("model_id", tall.getId())).get();
		View photo = viewer.findViewById(R.id.accident_full_Photo);
		// Window positions are compared: the photo's bottom edge must not extend below the top of
		// the Next button.
		int[] photoAt = new int[2], menuAt = new int[2];
		photo.getLocationInWindow(photoAt);
		viewer.findViewById(R.id.menu_next).getLocationInWindow(menuAt);
		assertTrue(photoAt[1] + photo.getHeight() <= menuAt[1]);
	}

	@Test
	public void aSlideShowFitsEachPhotoAndStartsAgainAfterItsLastPhoto() throws Exception {
		AccidentPhoto tall = photoOnDisk(5, "tall.jpg"), wide = photoOnDisk(5, "wide.jpg");
		ShadowBitmapFactory.provideWidthAndHeightHints(tall.getPath(), 100, 200);
		// The wide photo is reported as 200 by 100, the reverse of the tall one.
		ShadowBitmapFactory.provideWidthAndHeightHints(wide.getPath(), 200, 100);
		AccidentPhotoViewActivity viewer = open(AccidentPhotoViewActivity.class, new Intent(".AccidentPhotoView").putExtra("model_id", tall.getId())).get();
		View photo = viewer.findViewById(R.id.accident_full_Photo), delete = viewer.findViewById(R.id.menu_delete);
		viewer.findViewById(R.id.menu_slide_show).performClick();
		// The show runs on its own timing, so the test waits in 50 ms steps, up to 100 rounds or
		// about 5 seconds, until Delete is enabled again after the show has passed its last photo.
		for (int i = 0; i < 100 && !delete.isEnabled(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Integer division of the layout's width by its height gives 2, the 2 to 1 shape of the
		// 200 by 100 wide photo.
		assertEquals(2, photo.getLayoutParams().width / photo.getLayoutParams().height);
		// Pressing the button again starts a new show, during which Delete is disabled.
		viewer.findViewById(R.id.menu_slide_show).performClick();
		assertFalse(delete.isEnabled());
		viewer.findViewById(R.id.menu_slide_show).performClick();
	}

	@Test
	public void theSummaryShowsTheStoredAccidentAndMailsItWithTheChosenPhotos() throws Exception {
		// One accident is built with a row of each kind the summary reads, and each row holds a
		// distinctive value that is later searched for in the report text.
		long accident = save(new Accident()).getId();
		Membership member = repo(Membership.class).findOne();
		save(member, R.id.membership_name, "Pat Driver", R.id.membership_num1, "429", R.id.membership_email, "pat@example.com");
		save(new Insurance(), R.id.insurance_non_aaa_company, "Acme Mutual", R.id.insurance_policy_number, "P-100");
		// The scene date is stored as display text and is expected in the report as 08/18/2010.
		AccidentScene scene = save(new AccidentScene(), R.id.accident_id, accident, R.id.accident_scene_date_time, "Wed Aug 18, 2010 \n10:34 AM",
				R.id.accident_scene_description, "Rear-ended at a light");
		save(new SceneLocation(), R.id.accident_scene_id, scene.getId(), R.id.address_or_highway, "1 Main St", R.id.city, "Springfield");
		InsuranceVehicle car = save(new InsuranceVehicle(), R.id.vehicle_make, "Honda", R.id.vehicle_license_plate, "ABC123");
		AccidentVehicle yours = save(new AccidentVehicle(), R.id.accident_id, accident, R.id.vehicle_id, car.getId(),
				R.id.your_vehicle_driver_selected, 0, R.id.is_vehicle_drivable, 1, R.id.is_vehicle_damaged, 1);
		YourVehiclePassengerDriver driver = save(new YourVehiclePassengerDriver(), R.id.your_accident_vehicle_id, yours.getId(),
				R.id.other_vehicle_driver_firstname, "Pat", R.id.other_vehicle_role_driver_passenger, "Driver");
		// The vehicle is saved again so that its selected driver points at the driver row just
		// created, whose id was not known when the vehicle was first saved.
		save(yours, R.id.your_vehicle_driver_selected, driver.getId());
		save(new YourVehiclePassengerDriver(), R.id.your_accident_vehicle_id, yours.getId(),
				R.id.other_vehicle_driver_firstname, "Sam", R.id.other_vehicle_role_driver_passenger, "Passenger");
		save(new VehicleDamageInfo(), R.id.accident_id, accident, R.id.vehicle_id, car.getId(), R.id.vehicle_is_insurance, 1,
				R.id.vehicle_type, 1, R.id.vehicle_area_array, "0010000000000");
		OtherVehicle other = save(new OtherVehicle(), R.id.accident_id, accident, R.id.vehicle_make, "Ford", R.id.vehicle_model, "Focus");
		save(new OtherInsurance(), R.id.vehicle_id, other.getId(), R.id.insurance_company, "Other Mutual");
		save(new OtherDriver(), R.id.other_vehicle_driver_vehicle_id, other.getId(), R.id.other_vehicle_driver_lastname, "Jones");
		save(new Pedestrian(), R.id.accident_id, accident, R.id.pedestrian_cyclist_name, "Kim Walker");
		save(new AccidentPoliceReport(), R.id.accident_id, accident, R.id.accident_police_report_number, "R-77");
		save(new AccidentWitness(), R.id.accident_id, accident, R.id.witness_name, "Lee Watts");
		save(new DamageProperty(), R.id.damage_property_accident_id, accident, R.id.damage_property_owner, "City Parks");
		AccidentPhoto photo = photoOnDisk(accident, "scene.jpg");

		AccidentSummaryActivity summary = Robolectric.buildActivity(AccidentSummaryActivity.class,
				new Intent(".AccidentSummary").putExtra("model_id", accident)).setup().get();
		String report = ((TextView) summary.findViewById(R.id.report_content)).getText().toString();
		// Each fragment is checked on its own, and the whole report goes into the failure message
		// to show what was missing.
		for (String part : new String[] { "For: Pat Driver", "Provider: Acme Mutual", "Date of Incident: 08/18/2010", "1 Main St Springfield",
				"Rear-ended at a light", "License Plate: ABC123", "Hood", "First Name: Sam", "First Name: Pat", "Make & Model: Ford Focus",
				"Other Mutual", "Last Name: Jones", "Name: Kim Walker", "Report Number: R-77", "Name: Lee Watts", "Owner: City Parks" })
			assertTrue(part + " in " + report, report.contains(part));
		assertEquals(View.VISIBLE, summary.findViewById(R.id.callClaim).getVisibility());

		// Mailing first asks for photos to attach. The picker's temp directory is emptied and
		// removed, so the zip holds only this test's photo.
		summary.findViewById(R.id.accident_email_report).performClick();
		Intent pick = shadowOf(summary).peekNextStartedActivityForResult().intent;
		assertEquals(".AccidentPhotoPick", pick.getAction());
		File temp = new File(AccidentPhotoPickActivity.PHOTO_TEMP_PATH);
		for (File each : temp.exists() ? temp.listFiles() : new File[0]) each.delete();
		temp.delete();
		AccidentPhotoPickActivity picker = Robolectric.buildActivity(AccidentPhotoPickActivity.class, new Intent(pick)).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		picker.findViewById(R.id.right_title_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's own result Intent is passed back to the summary, which then starts the mail
		// chooser.
		shadowOf(summary).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent chooser = shadowOf(summary).getNextStartedActivity();
		// The chooser wraps the send Intent in its EXTRA_INTENT extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("pat@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Report Number: R-77"));
		// The attachment is a zip file. Its first entry is the photo under a 0/ folder and has a
		// non-zero size, since the photo file holds three bytes.
		try (ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
			assertEquals("0/" + photo.getFileName(), zip.entries().nextElement().getName());
			assertTrue(zip.entries().nextElement().getSize() > 0);
		}
	}
}
