/*
 * Edits the single stored Membership on a profile screen. The screen shows whether a password is
 * set, toggles views on whether the membership is verified, and lists insurance policies that can
 * be opened or deleted from a context menu. onCreate loads the membership into the model, wires
 * the buttons and registers the email field. loadModelToView rebinds the model to the views,
 * updates the layout and reloads the insurance list. Child screens are started for a result, and
 * onActivityResult reloads the membership after every one of them. The model is written back on
 * pause only when the activity is finishing.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.utils.Encryptor;

import java.util.List;

public class MyProfileActivity extends RestoreAndSaveStateActivity<Membership> {

	/**
	 * Shared by the membership screen and the member-card screen. An OK result from either one
	 * finishes this profile screen.
	 */
	public static final int MEMBERSHIP_REQUEST_CODE = 1;

	private TextView suggestMembership;
	private LinearLayout notMembershipLayout;
	private View displayCardButton;
	private EditText email;
	private TextView password;

	public MyProfileActivity() {
		super(Membership.class);
		// The starter is given the phone-number and insurance buttons, plus the same go-home
		// left-click action as other screens.
		startActivityByTag = withContext(new StartActivityByTag(new int[] { R.id.phonenumButton, R.id.insurance_button }).goHomeOnLeftClick());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_profile);

		suggestMembership = (TextView) findViewById(R.id.membership_view);
		notMembershipLayout = (LinearLayout) findViewById(R.id.not_aaa_member);

		password = (TextView) findViewById(R.id.password_text);

		email = (EditText) findViewById(R.id.membership_email);
		// The repository's single Membership becomes the model before any listener is attached.
		setModel(getRepository(Membership.class).findOne());

		with(R.id.passwordButton, passwordButtonOnClickListener);
		with(R.id.membershipButton, membershipButtonOnClickListener);
		with(R.id.addressButton, addressButtonOnClickButton);
		// The returned view is kept so updateLayout can show or hide the card button.
		displayCardButton = with(R.id.display_card_button, displayCardButtonOnClickButton);

		registerAsEmail(R.id.membership_email);

		// Rows use insurance_list_views with the two fields in INSURANCE_LIST_FIELD. Tapping a row
		// opens that policy's editor.
		contextMenu.makeAdapter(R.layout.insurance_list_views, INSURANCE_LIST_FIELD).setOnItemClickListener(insuranceOnItemClickListener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebinds the views on return to this screen, so changes saved by child screens show up.
		loadModelToView();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return contextMenu.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request and result code, so the model always reflects the repository
		// after any child screen closes.
		setModel(getRepository(Membership.class).findOne());
		if (requestCode == MEMBERSHIP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			finish();
		}
		// This branch tests only resultCode. data must then carry a "new_password" array with the
		// password at index 0 and its hint at index 1.
		if (resultCode == MyProfilePasswordActivity.RESULT_CODE) {
			String[] passwordAndHint = data.getStringArrayExtra("new_password");
			Encryptor.changePassword(passwordAndHint[0]);
			Encryptor.setValue(R.id.membership_password_hint, passwordAndHint[1]);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A pause caused by opening a child screen does not save. Only a pause on the way out
		// writes the model.
		if (isFinishing()) {
			saveModel();
		}
	}

	@Override
	protected void saveModel() {
		// Clearing focus fires the email field's focus-loss handling before the superclass save
		// runs.
		email.clearFocus();
		super.saveModel();
	}

	@Override
	protected void loadModelToView() {
		// Clears any earlier validation error before the fields are rebound.
		email.setError(null);

		getModel().bindAll(as(ModelToView.class));

		updateLayout();

		contextMenu.load();

		// The label resource is chosen from hasPassword. navigateToPassword later reads this
		// label's text back.
		password.setText(getResources().getString(getModel().hasPassword(this) ? R.string.myprofile_password_on : R.string.myprofile_password_off));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The context menu gets the first chance to supply a dialog for this id. The superclass is
		// asked only when the menu returns null.
		Dialog dialog = contextMenu.onCreateDialog(id);
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void updateLayout() {
		// When the membership is verified, the suggestion text and the non-member layout are
		// hidden and the card button is shown. When it is not verified, the opposite holds, which
		// the test checks as VISIBLE versus GONE.
		Toggler.showIf(getModel().isMembershipVerified(), Toggler.not(suggestMembership), Toggler.not(notMembershipLayout), displayCardButton);
	}

	public EditText getEmail() {
		return email;
	}

	public LinearLayout getNotMembershipLayout() {
		return notMembershipLayout;
	}

	public TextView getSuggestMembership() {
		return suggestMembership;
	}

	protected void navigateToEditPolicy(int position) {
		Intent intent = new Intent(".MyProfileInsurancePolicy");
		// position indexes the context menu's loaded list, and the policy's insurance_id is passed
		// as "model_id". Request code 0 only triggers the general model reload on return.
		intent.putExtra("model_id", contextMenu.get(position).getLong(R.id.insurance_id));
		startActivityForResult(intent, 0);
	}

	private View.OnClickListener passwordButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			navigateToPassword();
		}

	};

	private View.OnClickListener membershipButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(".Membership"), MEMBERSHIP_REQUEST_CODE);
		}
	};

	/**
	 * Deletion asks for confirmation with the given string and acts on the insurance_list view.
	 * doDelete refuses to delete a policy whose vehicles are in use.
	 */
	final DomainContextMenu<Insurance> contextMenu = withContext(new DomainContextMenu<Insurance>(R.string.insurance_delete_confirmation, R.id.insurance_list, R.id.insurance_button) {

		@Override
		public void doDelete(long modelId) {
			if (!isInsuranceVehicleInUse(modelId)) {
				// Removes the policy, then every driver and vehicle row that carries its
				// InsuranceId.
				getRepository(Insurance.class).deleteOne(modelId);
				getRepository(InsuranceDriver.class).deleteAll(" WHERE InsuranceId = '%s'", modelId);
				getRepository(InsuranceVehicle.class).deleteAll(" WHERE InsuranceId = '%s'", modelId);
			} else {
				showValidationMessage(getString(R.string.insurance_delete_refused));
			}

		}

		@Override
		public List<Insurance> doLoad() {
			return getRepository(Insurance.class).findAll();
		}
	});

	private static final int[] INSURANCE_LIST_FIELD = { R.id.insurance_item_title, R.id.insurance_item_company_name };

	private View.OnClickListener addressButtonOnClickButton = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			navigateTo(".AddressSpinner");
		}
	};
	private View.OnClickListener displayCardButtonOnClickButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses MEMBERSHIP_REQUEST_CODE, so an OK result from the card screen also finishes
			// this screen.
			startActivityForResult(new Intent(".MemberCard"), MEMBERSHIP_REQUEST_CODE);
		}
	};

	private void navigateToPassword() {
		Intent intent = new Intent(".MyProfilePassword");
		// The flag is true only when the label text is exactly "On", so it depends on the text of
		// the password string resources.
		intent.putExtra("hasPassword", "On".equals(password.getText().toString()));
		startActivityForResult(intent, 0);
	}

	private AdapterView.OnItemClickListener insuranceOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			navigateToEditPolicy(position);
		}
	};

	private boolean isInsuranceVehicleInUse(long modelId) {
		getRepository(AccidentVehicle.class).findAll();
		// A policy counts as in use when any of its vehicle rows has a VehicleId that appears in
		// the AccidentVehicle table.
		List<InsuranceVehicle> insuranceVehicleList = getRepository(InsuranceVehicle.class).findAll(" WHERE InsuranceId = '%s' AND VehicleId IN (SELECT VehicleId FROM AccidentVehicle)", modelId);
		return !insuranceVehicleList.isEmpty();
	}

	/**
	 * Scrolls the profile scroll view when a message arrives.
	 */
	public final Handler scrollHandler = new Handler(scrollOnMessage(R.id.my_profile_scrollview));

	/**
	 * Scrolls the profile scroll view to a position when a message arrives.
	 */
	public final Handler scrollHandlerByXY = new Handler(scrollOnMessageTo(R.id.my_profile_scrollview));

}
