/*
 * Editing screen for another party's vehicle in an accident, together with its insurance record
 * and the list of its drivers. onCreate loads or creates the vehicle from the launching intent and
 * wires the state dialog, make/model picker and driver list; loadModelToView fills the views from
 * the vehicle and, for a stored vehicle, its insurance. When the screen finishes, onPause writes
 * vehicle and insurance only if allowSaving finds entered data, and for an undamaged vehicle it
 * also deletes its stored damage and interior records. Driver rows are opened, listed and deleted
 * through a shared context-menu helper.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.ui.ViewToModel;

import java.util.List;

public class OtherVehicleActivity extends VehicleActivity<OtherVehicle> {

	public OtherVehicleActivity() {
		super(OtherVehicle.class);
	}

	/**
	 * Replaced by the stored record in loadModelToView for a saved vehicle; otherwise a new
	 * record, linked to the vehicle's id when it is saved.
	 */
	private OtherInsurance insurance = new OtherInsurance();

	/**
	 * Confirms, deletes and lists the drivers in the driver list; rows are queried by this
	 * vehicle's id, so the model must be set before load is called.
	 */
	final DomainContextMenu<OtherDriver> contextMenu = this
			.withContext(new DomainContextMenu<OtherDriver>(
					R.string.other_driver_delete_confirmation,
					R.id.other_vehicle_driver_list, -1) {

				@Override
				public void doDelete(long modelId) {
					OtherVehicleActivity.this.getRepository(OtherDriver.class).deleteOne(modelId);
				}

				@Override
				public List<OtherDriver> doLoad() {
					return OtherVehicleActivity.this.getRepository(OtherDriver.class).findAll(
							" WHERE VehicleId = '%s'", OtherVehicleActivity.this.getModel().getId());
				}
			});

	private static final int[] DRIVER_LIST_VIEW_FIELDS = {
			R.id.other_vehicle_driver_role, R.id.other_vehicle_driver_firstname,
			R.id.other_vehicle_driver_lastname };
	private View.OnClickListener vehicleMakeModelOnClickListener = new VehicleMakeModelOnClickListener(
			".OtherVehicle");
	private static final String MAKE_KEY = "addVehicleMakeText";
	private static final String MODEL_KEY = "addVehicleModelText";

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return contextMenu.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The driver context menu gets the first claim on each dialog id; only ids it does not
		// handle go to the base lookup.
		Dialog driverContext = contextMenu.onCreateDialog(id);
		if (driverContext == null) {
			driverContext = super.onCreateDialog(id);
		}
		return driverContext;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_other_vehicle);
		registerAsYear(R.id.vehicle_year);
		TextView stateField = (TextView) findViewById(R.id.vehicle_state);
		stateDialog = this.withContext(
				new AAAStateFieldBuilder(stateField,
						getRepository(States.class))).build();
		with(R.id.vehicle_make_model_button, this.vehicleMakeModelOnClickListener);

		// A new vehicle, with no model_id in the intent, is linked to the accident whose id the
		// launching screen passed as the id extra.
		if (!findModelByIntent(new OtherVehicle())) {
			getModel().set(R.id.accident_id,
					this.getIntent().getExtras().getLong("id"));
		}
		contextMenu.makeAdapter(R.layout.aaa_other_driver_list_views,
				DRIVER_LIST_VIEW_FIELDS).setOnItemClickListener(onNavigatelistener);

		with(R.id.other_vehicle_driver_button, addDriverOnClickListener);
		addListnerToNavigation();
	}

	@SuppressWarnings("deprecation")
	protected void loadModelToView() {
		// An id of -1 marks an unsaved vehicle, which has no insurance to load yet.
		if (getModel().getId() != -1) {
			insurance = getRepository(OtherInsurance.class)
					.findOne(getModel().getId());
			insurance
					.bindAll(OtherVehicleActivity.this.as(ModelToView.class));
		}
		getModel().bindAll(as(ModelToView.class));
		this.withContext(new AAAToggleButton(R.id.is_vehicle_drivable))
				.registerAscompoundButton();
		contextMenu.load();
		withContext(
				new AAAToggleButton(R.id.is_vehicle_damaged,
						R.id.is_vehicle_damaged_right)).registerAscompoundButton();
	}

	@Override
	protected void onPause() {
		// Work is done only when the screen closes, not on every pause; saveModel runs first so
		// getModel().getId() holds the stored id used below.
		if (this.isFinishing()) {
			saveModel();
			// An undamaged vehicle keeps no damage or interior records: rows for this accident and
			// vehicle with IsInInsurance '0' are deleted.
			if (!getModel().getBoolean(R.id.is_vehicle_damaged)) {
				if (allowSaving()) {
					getRepository(OtherVehicle.class).insertOrUpdate(getModel());
					insurance.set(R.id.vehicle_id, getModel().getId());
					getRepository(OtherInsurance.class).insertOrUpdate(
							insurance);
					getRepository(VehicleDamageInfo.class).deleteAll(
							" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
							getModel().get(R.id.accident_id),
							getModel().get(R.id.vehicle_id), "0");
					getRepository(VehicleInnerInfo.class)
							.deleteAll(
									" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
									getModel().get(R.id.accident_id),
									getModel().get(R.id.vehicle_id), "0");
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void saveModel() {
		View yearView = findViewById(R.id.vehicle_year);
		yearView.clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
		insurance.bindEditable(as(ViewToModel.class));
		// Nothing is written until the vehicle or the insurance company or policy number has data;
		// the insurance row then takes the vehicle's id.
		if (allowSaving()) {
			getRepository(OtherVehicle.class).insertOrUpdate(getModel());
			insurance.set(R.id.vehicle_id, getModel().getId());
			getRepository(OtherInsurance.class).insertOrUpdate(insurance);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A make/model picker result carries both names; any other result goes to the base
		// handling, which merges data into the model or chains a finish.
		if (resultCode == RESULT_OK && data.hasExtra(MODEL_KEY)) {
			getModel().set(R.id.vehicle_make,
					data.getExtras().getString(MAKE_KEY));
			getModel().set(R.id.vehicle_model,
					data.getExtras().getString(MODEL_KEY));
			loadModelToView();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected View.OnClickListener addDriverOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Pending edits are read into the vehicle before navigateToOtherDriver saves it.
			getModel().bindEditable(OtherVehicleActivity.this.as(ViewToModel.class));
			navigateToOtherDriver();
		}
	};

	public void navigateToOtherDriver() {
		Intent intent = new Intent(".OtherVehicleDriver");
		// The vehicle is saved before the driver screen opens so it has a stored id, which is
		// passed as the string extra vehicleId.
		getRepository(OtherVehicle.class).insertOrUpdate(getModel());
		intent.putExtra("vehicleId", getModel().getId() + "");
		startActivity(intent);
	}

	protected AdapterView.OnItemClickListener onNavigatelistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the driver at the tapped position for editing, through the context-menu
			// helper.
			startActivity(contextMenu.navigateToEdit(position, ".OtherVehicleDriver",
					R.id.other_vehicle_driver_id));

		}

	};
	/**
	 * Scrolls the screen's scroll view on messages whose obj is a fullScroll direction.
	 */
	public final Handler scrollHandler = new Handler(scrollOnMessage(R.id.scrollview));

	@Override
	protected DomainObject getVehicle() {
		return getModel();
	}

	@Override
	protected VehicleInnerInfo getNewVehicleInnerInfo() {
		return VehicleInnerInfo.newOtherVehicleInnerInfo();
	}

	@Override
	protected void updateLayout() {
		// Damage navigation is shown only when the vehicle is marked damaged, and the damage
		// layout's background switches between the two selectors.
		Toggler.showIf(
				getModel().getBoolean(R.id.is_vehicle_damaged),
				findViewById(R.id.damage_area_navigation),
				Toggler.background(
						findViewById(R.id.vehicle_damaged_layout),
						R.drawable.selectorcontact2,
						R.drawable.selector));
	}

	protected CompoundButton.OnCheckedChangeListener getVehicleDamageListener() {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Reading the toggle into the model first lets updateLayout see the new damaged
				// flag.
				getModel().bindEditable(OtherVehicleActivity.this.as(ViewToModel.class));
				updateLayout();
			}
		};
	}
	
	protected boolean allowSaving() {
		// True when the vehicle has data to save or the insurance company or policy number is
		// non-blank after trimming; e.g. a policy number of two spaces alone does not allow
		// saving.
		return getModel().allowSaving()
				|| insurance.get(R.id.insurance_company).toString().trim()
						.length() != 0
				|| insurance.get(R.id.insurance_policy_number).toString()
						.trim().length() != 0;
	}
}
