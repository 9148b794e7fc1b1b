/*
 * Edits one insurance record: whether it is AAA insurance, its state, company, claims phone and
 * policy number, and the drivers and vehicles attached to it. onCreate wires the views and list
 * adapters and loads the model through findModelByIntent. loadModelToView, which also runs on
 * every return from another screen, redraws the layout and reattaches the toggle and spinner
 * listeners; onPause detaches them, binds the views into the model, and stores it when finishing.
 * Changing the AAA toggle or the state clears the company and phone. A company chosen on the
 * picker screen comes back through onActivityResult, and its claims phone is then looked up.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.dao.impl.SqliteTableRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceCompany;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.MapDialogFactory;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.ui.ViewToModel;

import java.util.List;

public class MyProfileInsurancePolicyActivity extends RestoreAndSaveStateActivity<Insurance> implements Action.Positive, Action.Negative {

	/**
	 * Request code for the company picker; onActivityResult reacts to this code only, while the
	 * vehicle and driver editors are started with 0.
	 */
	public static final int AAA_INSURANCE_COMPANY_REQUESTCODE = 1;

	private static final int[] DRIVER_LIST_VIEW_FIELDS = new int[] { R.id.insurance_driver_title, R.id.insurance_driver_name, R.id.insurance_driver_id };

	private static final int[] VEHICLE_LIST_VIEW_FIELDS = new int[] { R.id.vehicle_label, R.id.vehicle_detail };

	private EditText claimsPhone;

	private ToggleButton isAaaInsurance;

	private Membership membership;

	private LinearLayout needInsuranceLayout;

	/**
	 * Last spinner position seen, compared with each new selection to tell a real change from a
	 * repeated one.
	 */
	private int statePosition;

	private Spinner stateSpinner;

	/**
	 * While true, the next onItemSelected only records its position. This stops the event fired
	 * when a selection is first applied or restored from clearing the stored company and phone.
	 */
	private boolean skipOnItemSelected = true;

	/**
	 * Drives the driver list and its add button: load fetches the drivers whose InsuranceId
	 * matches the current model id, and delete removes one row by id.
	 */
	final DomainContextMenu<InsuranceDriver> driverContextMenu = withContext( //
			new DomainContextMenu<InsuranceDriver>(R.string.driver_delete_confirmation, R.id.insurance_driver_list, R.id.insurance_add_drivers_button) {

				@Override
				public void doDelete(long modelId) {
					getRepository(InsuranceDriver.class).deleteOne(modelId);
				}

				@Override
				public List<InsuranceDriver> doLoad() {
					return getRepository(InsuranceDriver.class).findAll(" WHERE InsuranceId = '%s'", getModel().getId());
				}
			});

	final DomainContextMenu<InsuranceVehicle> vehicleContextMenu = withContext( //
			new DomainContextMenu<InsuranceVehicle>(R.string.vehicle_delete_confirmation, R.id.insurance_vehicle_list, R.id.insurance_add_vehicle_button) {

				@Override
				public void doDelete(long modelId) {
					// is it referenced by any AccidentVehicle?
					if (getRepository(AccidentVehicle.class).findAll(" WHERE VehicleId = '%s'", modelId).isEmpty()) {
						// then safe to delete!
						getRepository(InsuranceVehicle.class).deleteOne(modelId);
					} else {
						// then cannot delete
						showValidationMessage(getString(R.string.vehicle_delete_refused));
					}
				}

				@Override
				public List<InsuranceVehicle> doLoad() {
					return getRepository(InsuranceVehicle.class).findAll(" WHERE InsuranceId = '%s'", getModel().getId());
				}
			});

	public AdapterView.OnItemClickListener vehicleItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// navigateToEdit builds the edit intent for the tapped row. Request code 0 matches
			// nothing in onActivityResult, so on return only loadModelToView runs, which reloads
			// both lists.
			startActivityForResult(vehicleContextMenu.navigateToEdit(position, ".MyProfileInsurancePolicyVehicle", R.id.vehicle_id), 0);
		}
	};

	public AdapterView.OnItemClickListener driverItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivityForResult(driverContextMenu.navigateToEdit(position, ".MyProfileInsurancePolicyDriver", R.id.driver_id), 0);
		}
	};

	private View.OnClickListener aaaInsuranceOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Position 0 counts as no state chosen. The picker is sent the state, so without one
			// it would have nothing to filter on.
			if (stateSpinner.getSelectedItemPosition() == 0) {
				showValidationMessage(getString(R.string.insurance_select_state_first));
			} else {
				navigateToSelectCompany();
			}
		}
	};

	private View.OnClickListener addVehicleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Binds the typed values first so allowSaving judges what is on screen.
			// navigateToAddVehicle then stores the insurance so it has an id to hand on.
			getModel().bindEditable(as(ViewToModel.class));
			if (getModel().allowSaving()) {
				navigateToAddVehicle();
			} else {
				showValidationMessage(getResources().getString(R.string.insurance_require_information_reminder));
			}
		}
	};

	private View.OnClickListener addDriverOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getModel().bindEditable(as(ViewToModel.class));
			if (getModel().allowSaving()) {
				navigateToDriver();
			} else {
				showValidationMessage(getResources().getString(R.string.insurance_require_information_reminder));
			}
		}
	};

	protected final CompoundButton.OnCheckedChangeListener ifHasInsuranceOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Binds the other edits into the model before resetting, because updateLayout pushes
			// the model back to every view and would otherwise wipe unsaved input.
			getModel().bindEditable(as(ViewToModel.class));
			getModel().set(R.id.insurance_state, 0); // Always reset the state
			// since the "has insurance" choice changed
			clearCompanyAndPhone(); // and clear phone and company list
			updateLayout();
		}
	};

	public class StateOnSelect implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// the first selection after loading only records the position
			if (skipOnItemSelected) {
				statePosition = position;
				skipOnItemSelected = false;
			} else {
				// Example: a record loads with state 3, and the first event only records 3.
				// Picking 5 binds the views, clears company and phone, and redraws every view
				// except the spinner, so the new pick stays. Picking 5 again changes nothing.
				if (statePosition != position) {
					getModel().bindEditable(as(ViewToModel.class));
					clearCompanyAndPhone();
					getModel().bindAll(as(ModelToView.class).skipping(R.id.insurance_state));
				}
				statePosition = position;
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	final StateOnSelect stateOnSelect = new StateOnSelect();

	public final Handler scrollHandler = new Handler(scrollOnMessage(R.id.scrollview));

	public MyProfileInsurancePolicyActivity() {
		super(Insurance.class);
		startActivityByTag = withContext(new StartActivityByTag("Done", this, R.id.benefitButton));
	}

	@Override
	public void positive() {
		// Positive answer goes straight to the quote screen. The negative one goes through the zip
		// code screen, passing the quote screen as the "action" to open next.
		startActivity(new Intent(".AAAServicesRequestQuote"));
	}

	@Override
	public void negative() {
		Intent intent = new Intent(".AAAServicesZipCode");
		intent.putExtra("action", ".AAAServicesRequestQuote");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_profile_insurance_policy);

		membership = getRepository(Membership.class).findOne();

		isAaaInsurance = (ToggleButton) findViewById(R.id.insurance_is_aaa_insurance);
		claimsPhone = registerAsPhone(R.id.insurance_claims_phone);
		EditText policyNumber = (EditText) findViewById(R.id.insurance_policy_number);
		stateSpinner = (Spinner) findViewById(R.id.insurance_state);
		needInsuranceLayout = (LinearLayout) findViewById(R.id.need_insurance);

		policyNumber.setOnFocusChangeListener(validateOnDefocus);

		vehicleContextMenu.makeAdapter(R.layout.vehicle_list_views, VEHICLE_LIST_VIEW_FIELDS).setOnItemClickListener(vehicleItemClick);
		driverContextMenu.makeAdapter(R.layout.insurance_driver_list_views, DRIVER_LIST_VIEW_FIELDS).setOnItemClickListener(driverItemClick);

		with(R.id.insurance_add_vehicle_button, addVehicleOnClickListener);
		addStatesToSpinner(stateSpinner);
		with(R.id.insurance_aaaInsurance_layout, aaaInsuranceOnClickListener);
		with(R.id.insurance_add_drivers_button, addDriverOnClickListener);
		// Id -1 is the one onCreateDialog maps to the map dialog.
		with(R.id.insurance_request_a_quote_button, showDialogOnclick(-1));
		// Its boolean result decides whether the first spinner event is only recorded. When false,
		// statePosition is still 0, so a first event at 0 clears nothing, while any other position
		// counts as a change.
		skipOnItemSelected = findModelByIntent(new Insurance());

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result;
		// -1 is the map dialog. Any other id goes to the vehicle menu, then the driver menu; a
		// null from either means the id is not theirs, and super handles what both decline.
		if (id == -1) {
			result = MapDialogFactory.makeDialog(this);
		} else {
			result = vehicleContextMenu.onCreateDialog(id);
			if (result == null) {
				result = driverContextMenu.onCreateDialog(id);
				if (result == null) {
					result = super.onCreateDialog(id);
				}
			}
		}
		return result;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs for every returning screen, not just the company picker, so edited drivers and
		// vehicles show up in the lists.
		loadModelToView();

		if (requestCode == AAA_INSURANCE_COMPANY_REQUESTCODE) {
			// RESULT_CODE is what the company picker returns on success; any other code leaves
			// the model unchanged.
			if (resultCode == MyProfileInsurancePolicyAAAInsuranceActivity.RESULT_CODE) {
				updateModel(data);
				getModel().bindAll(as(ModelToView.class));

			}
		}

	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Short-circuits: the first menu that claims the item stops the chain.
		return driverContextMenu.onContextItemSelected(item) || vehicleContextMenu.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	protected void updateModel(Intent intent) {
		// The company must be set before getClaimsPhone, because the phone lookup searches by that
		// company.
		getModel().set(R.id.insurance_aaa_company, intent.getStringExtra("model_id"));
		updateClaimsPhoneFocusable();
		getModel().set(R.id.insurance_claims_phone, getClaimsPhone(getModel()));
	}

	private void addStatesToSpinner(Spinner spinner) {
		spinner.setAdapter(//
				new AAAArrayAdapter(this, R.layout.insurancespinner, SqliteTableRepository.selectStatesCoveredByClaimPhone(getResources())));
	}

	@Override
	protected void onPause() {
		// Detached before binding, so nothing done during the pause can fire the handlers that
		// clear company and phone. loadModelToView attaches them again.
		isAaaInsurance.setOnCheckedChangeListener(null);
		stateSpinner.setOnItemSelectedListener(null);

		saveModel();
		// A pause that is not finishing only binds the views into the model. The row is written
		// only when the screen closes and allowSaving passes.
		if (isFinishing() && getModel().allowSaving()) {
			getRepository(Insurance.class).insertOrUpdate(getModel());
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring brings back the spinner selection, which fires onItemSelected; raising the
		// flag makes that event only record the position.
		skipOnItemSelected = true;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void saveModel() {
		claimsPhone.clearFocus();
		getModel().bindEditable(as(ViewToModel.class));
	}

	@Override
	protected void loadModelToView() {
		updateLayout();

		withContext(new AAAToggleButton(R.id.insurance_is_aaa_insurance)).registerAscompoundButton();
		isAaaInsurance.setOnCheckedChangeListener(ifHasInsuranceOnCheckedChangeListener);

		stateSpinner.setOnItemSelectedListener(stateOnSelect);
	}

	public CharSequence getClaimsPhone(Insurance insurance) {
		InsuranceCompany criteria = new InsuranceCompany();
		// The criteria hold the state (through lookup) and the company id (through get), with the
		// other two fields empty. The phone comes from the first match's PhoneNumber, or "" when
		// nothing matches.
		criteria.setValues(new String[] { insurance.lookup(R.id.insurance_state).toString(), insurance.get(R.id.insurance_aaa_company).toString(), "", "" });
		List<InsuranceCompany> claimsPhoneList = getRepository(InsuranceCompany.class).findAll(criteria.queryExpression());
		return claimsPhoneList.isEmpty() ? "" : claimsPhoneList.get(0).get("PhoneNumber");
	}

	protected void navigateToSelectCompany() {
		getModel().bindEditable(as(ViewToModel.class));
		Intent intent = new Intent(".MyProfileInsurancePolicyAAAInsurance");
		intent.putExtra("state", getModel().lookup(R.id.insurance_state));
		startActivityForResult(intent, AAA_INSURANCE_COMPANY_REQUESTCODE);
	}

	public void updateLayout() {
		// The AAA flag drives all these views together; those wrapped in Toggler.not follow its
		// opposite. Among them, the claims phone is focusable only for non-AAA policies.
		Toggler.showIf(getModel().getBoolean(R.id.insurance_is_aaa_insurance), Toggler.not(findViewById(R.id.insurance_company_layout)),
				Toggler.background(findViewById(R.id.insurance_policy_layout), R.drawable.selectorcontact2, R.drawable.selectorcontact1),
				findViewById(R.id.has_insurance_layout),
				Toggler.imeOptions(findViewById(R.id.insurance_policy_number)), Toggler.not(Toggler.focusable(claimsPhone)),
				Toggler.not(findViewById(R.id.insurance_request_a_quote_layout)), findViewById(R.id.call_to_join_aaa));
		updateClaimsPhoneFocusable();
		driverContextMenu.load();
		vehicleContextMenu.load();
		// The need-insurance area follows the opposite of membership verification.
		Toggler.showIf(membership.isMembershipVerified(), Toggler.not(needInsuranceLayout));
		// Runs last, after the lists and toggles are updated, so the views show the current model.
		getModel().bindAll(as(ModelToView.class));
	}

	public void updateClaimsPhoneFocusable() {
		// For an AAA policy, the phone can be edited only when the company is the not-listed
		// entry; any other company gets its phone from the lookup. Non-AAA focus is set in
		// updateLayout.
		if (getModel().getBoolean(R.id.insurance_is_aaa_insurance))
			Toggler.showIf(MyProfileInsurancePolicyAAAInsuranceActivity.INSURANCE_COMPANY_NOT_LISTED.equals(getModel().get(R.id.insurance_aaa_company)), Toggler.focusable(claimsPhone));
	}

	private void clearCompanyAndPhone() {
		getModel().clear(R.id.insurance_aaa_company);
		getModel().clear(R.id.insurance_non_aaa_company);
		getModel().clear(R.id.insurance_claims_phone);
	}

	public void navigateToAddVehicle() {
		Intent intent = new Intent(".MyProfileInsurancePolicyVehicle");
		// Stored before reading the id, so a new insurance has an id to send as the vehicle's
		// "insuranceId" string extra.
		getRepository(Insurance.class).insertOrUpdate(getModel());
		intent.putExtra("insuranceId", "" + getModel().getId());
		startActivity(intent);
	}

	public void navigateToDriver() {
		Intent intent = new Intent(".MyProfileInsurancePolicyDriver");
		getRepository(Insurance.class).insertOrUpdate(getModel());
		// The driver screen gets the stored insurance's values through copyTo on the intent.
		startActivity(getModel().copyTo(intent));
	}
}
