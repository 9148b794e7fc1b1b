/*
 * Robolectric tests for OtherVehicleActivity. Mock repositories are registered with
 * ExtendableActivity, one OtherDriver and one OtherVehicle are seeded, and lifecycle methods are
 * called by hand. setUp builds the activity, gives it an intent carrying model_id 1 and make/model
 * text, then runs onCreate and onPostCreate, so each test starts from a created screen. The tests
 * click views, call listeners and context-menu actions, and check repository contents or the
 * action of the next started activity through Robolectric shadows.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class OtherVehicleActivityTest {
	private OtherVehicleActivity activity;
	private LinearLayout makeModelButton;

	private OtherVehicle otherVehicle = new OtherVehicle();
	private OtherDriver otherDriver = new OtherDriver();
	private MockRepository<OtherVehicle> otherVehicleRepository = new MockRepository<OtherVehicle>(OtherVehicle.class);
	private MockRepository<OtherDriver> otherDriverRepository = new MockRepository<OtherDriver>(OtherDriver.class);
	private MockRepository<OtherInsurance> otherInsuranceRepository = new MockRepository<OtherInsurance>(OtherInsurance.class);

	private Repository<VehicleInnerInfo> vehicleInnerInfoRepository = new MockRepository<VehicleInnerInfo>(VehicleInnerInfo.class);
	private Repository<VehicleDamageInfo> vehicleDamageInfoRepository = new MockRepository<VehicleDamageInfo>(VehicleDamageInfo.class);
	private MockContextMenu contextMenu;
	Intent intent = new Intent();

	@Before
	public void setUp() throws Exception {
		// get() returns the activity without running its lifecycle, so onCreate and onPostCreate
		// are called below, after the intent is set.
		this.activity = Robolectric.buildActivity(OtherVehicleActivity.class).get();
		otherVehicle.setValues(DomainObjectValues.getOtherVehicleValues());
		otherDriver.setValues(DomainObjectValues.getOtherDriverValues());
		// The values are set before insertion, so the repositories hold filled records.
		otherDriverRepository.insert(otherDriver);
		otherVehicleRepository.insert(otherVehicle);

		// Registration comes before onCreate, so repository lookups made while the activity is
		// created get these mocks.
		ExtendableActivity.register(OtherVehicle.class, otherVehicleRepository);
		ExtendableActivity.register(OtherDriver.class, otherDriverRepository);
		ExtendableActivity.register(VehicleInnerInfo.class, vehicleInnerInfoRepository);
		ExtendableActivity.register(VehicleDamageInfo.class, vehicleDamageInfoRepository);
		ExtendableActivity.register(OtherInsurance.class, otherInsuranceRepository);
		Intent intent = new Intent();
		// model_id is put as a long (1l) so that a getLong read finds it, as updateOtherVehicle
		// checks.
		intent.putExtra("model_id", 1l);
		intent.putExtra("otherVehicleId", "1");
		intent.putExtra("addVehicleMakeText", "test");
		intent.putExtra("addVehicleModelText", "test");
		this.activity.setIntent(intent);
		this.activity.onCreate(null);
		activity.onPostCreate(null);
		// The button is looked up after onCreate, because the layout is set there.
		makeModelButton = (LinearLayout)activity.findViewById(R.id.vehicle_make_model_button);
	}

	@Test
	public void addOtherVehicle(){
		Intent intent = new Intent();
		intent.putExtra("id", 1l);
		intent.putExtra("addVehicleMakeText", "make");
		intent.putExtra("addVehicleModelText", "model");
		this.activity = Robolectric.buildActivity(OtherVehicleActivity.class).get();
		this.activity.setIntent(intent);
		ExtendableActivity.register(OtherVehicle.class, otherVehicleRepository);
		ExtendableActivity.register(OtherDriver.class, otherDriverRepository);
		OtherDriver otherDriver = new OtherDriver();
		otherDriver.setValues(DomainObjectValues.getOtherDriverValues());
		otherDriverRepository.insert(otherDriver);
		this.activity.onCreate(null);
		contextMenu = new MockContextMenu();
	}

	@Test
	public void testOnCreate() {
		activity.onPostCreate(null);
		// Calling finish() first makes isFinishing() true for the onPause call that follows.
		activity.finish();
		this.activity.onPause();
		makeModelButton.performClick();
		// The state selection listener is called directly with null views at position 0.
		activity.stateOnSelect.onItemSelected(null, null, 0, 0);
		activity.stateOnSelect.onNothingSelected(null);

	}

	@Test
	public void updateOtherVehicle(){
		Intent intent = new Intent();
		intent.putExtra("model_id", 1l);
		this.activity = Robolectric.buildActivity(OtherVehicleActivity.class).get();
		this.activity.setIntent(intent);
		this.activity.onCreate(null);
		// This reads back the model_id extra from the new activity's intent as 1L.
		Assert.assertThat(activity.getIntent().getExtras().getLong("model_id"),CoreMatchers.is(1l));
		this.activity.onPause();
		// makeModelButton still refers to the activity built in setUp.
		makeModelButton.performClick();
		activity.stateOnSelect.onItemSelected(null, null, 0, 0);
		activity.stateOnSelect.onNothingSelected(null);
	}

	@Test
	public void testOnActivityResult(){
		Intent intent = new Intent();
		intent.putExtra("addVehicleMakeText", "make");
		intent.putExtra("addVehicleModelText", "model");
		// With RESULT_OK, the make and model extras are copied into vehicle_make and
		// vehicle_model, as asserted below.
		activity.onActivityResult(0, Activity.RESULT_OK, intent);
		Assert.assertThat(activity.getModel().get(R.id.vehicle_make).toString(),CoreMatchers.equalTo("make"));
		Assert.assertThat(activity.getModel().get(R.id.vehicle_model).toString(),CoreMatchers.equalTo("model"));
		// An intent without extras and a RESULT_CANCELED call run the remaining paths; nothing is
		// asserted for them.
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent());

		activity.onActivityResult(0, Activity.RESULT_CANCELED, intent);
	}

	@Test
	public void testOnNavigate()
	{
		activity.onPostCreate(null);
		activity.findViewById(R.id.other_vehicle_driver_button).performClick();
	}
	@Test
	public void testOnDelete(){

		// The one driver seeded in setUp.
		Assert.assertThat(1, CoreMatchers.equalTo(otherDriverRepository.findAll().size()));

		// The three TextViews build a list row whose third text is "1", and that row becomes the
		// context menu's target view.
		TextView t1 = new TextView(activity);
		t1.setText("Policy #1");

		TextView t2 = new TextView(activity);
		t2.setText("Acme Insurance");

		TextView t3 = new TextView(activity);
		t3.setText("1");

		LinearLayout l1 = new LinearLayout(activity);
		l1.addView(t1);
		l1.addView(t2);
		l1.addView(t3);

		AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
		menuInfo.targetView = l1;

		activity.onCreateContextMenu(contextMenu, null, menuInfo);
		MockMenuItem menuItem = new MockMenuItem();
		menuItem.setItemId(2);

		// doDelete(1l) removes the seeded driver, leaving the repository empty.
		activity.contextMenu.doDelete(1l);

		Assert.assertThat(0, CoreMatchers.equalTo(otherDriverRepository.findAll().size()));

		// The same driver object is inserted twice and the list is reloaded, so row 0 exists for
		// the click below.
		otherDriverRepository.insert(otherDriver);
		otherDriverRepository.insert(otherDriver);
		activity.contextMenu.load();

		// Clicking row 0 is expected to start .OtherVehicleDriver.
		activity.onNavigatelistener.onItemClick(null, null, 0, 0);

		Assert.assertThat(Shadows.shadowOf(activity).peekNextStartedActivity().getAction(), CoreMatchers.is(".OtherVehicleDriver"));

		// A menu item with id 2 goes through onContextItemSelected.
		activity.onContextItemSelected(menuItem);

	}

	@Test
	public void testAllowSaving()
	{
		// An empty OtherVehicle must not be saved, while the seeded values must be.
		activity.getModel().setValues(new OtherVehicle().getValues());
		Assert.assertFalse(activity.allowSaving());
		activity.getModel().setValues(DomainObjectValues.getOtherVehicleValues());
		Assert.assertTrue(activity.allowSaving());

		activity.getModel().setValues(new OtherVehicle().getValues());
		// Case: the vehicle is cleared, an insurance with only a company is stored, and make/model
		// are set through onActivityResult; allowSaving must then be true.
		OtherInsurance otherInsurance = new OtherInsurance();
		otherInsurance.set(R.id.insurance_company, "company");
		otherInsurance.set(R.id.insurance_policy_number, "");
		otherInsuranceRepository.insert(otherInsurance);
		Intent intent = new Intent();
		intent.putExtra("addVehicleMakeText", "make");
		intent.putExtra("addVehicleModelText", "model");
		activity.onActivityResult(0, Activity.RESULT_OK, intent);
		Assert.assertTrue(activity.allowSaving());

		activity.getModel().setValues(new OtherVehicle().getValues());
		// Case: the same insurance object now has only a policy number and is inserted again;
		// allowSaving must still be true.
		otherInsurance.set(R.id.insurance_company, "");
		otherInsurance.set(R.id.insurance_policy_number, "number");
		otherInsuranceRepository.insert(otherInsurance);
		activity.onActivityResult(0, Activity.RESULT_OK, intent);
		Assert.assertTrue(activity.allowSaving());
	}

	@Test
	public void testToggleButtonChange()
	{
		// The damage toggle listener is called with a null button and checked true.
		activity.getVehicleDamageListener().onCheckedChanged(null, true);
	}

	@Test
	public void testOnNavigationToDamageType()
	{
		activity.findViewById(R.id.damage_area_navigation).performClick();
		Assert.assertThat(Shadows.shadowOf(activity).peekNextStartedActivity().getAction(), CoreMatchers.is(".VehicleDamageTypeSelect"));
	}

	@Test
	public void testOnCreateDialog()
	{
		// The dialog id is the DialogType ordinal, the same convention RequestATowActivity uses
		// for MAP_DIALOG.
		activity.onCreateDialog(DialogType.DATE_DIALOG.ordinal());
	}
}
