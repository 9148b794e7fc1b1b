/*
 * Builds an HTML accident report from the stored records linked to one accident, shows it on
 * screen, and lets the member email it. Each onResume resets the shared report builder, reloads
 * every related record into fields through loadModels, then runs the section writers in a fixed
 * order. Each writer appends its own bracketed heading and label lines to that builder. The email
 * button checks the membership email and then opens a photo picker. The chosen photos are zipped
 * into a temporary file and attached to a send intent whose body is the same builder text.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.Accident;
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
import com.jalrazo.claims.domain.PassengerDriver;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.utils.Compress;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AccidentSummaryActivity extends ValidatingActivity<Accident> {

	/**
	 * Holds the report HTML. It is replaced on every onResume so sections are not appended twice,
	 * and getEmailIntent reads it as the mail body.
	 */
	private StringBuilder reportContentBuilder;
	/**
	 * Request code that onActivityResult matches to recognise the photo picker's result.
	 */
	private static final int PHOTO_REQUEST = 8452;
	private static final String MAIL_SUBJECT = "Accident Report";

	/**
	 * Filled by loadModels on each resume and read by the section writers and the email code;
	 * single-record fields stay null when no row matches.
	 */
	private Membership membership;
	private Insurance insurance;
	private InsuranceVehicle yourVehicle;
	private AccidentVehicle accidentVehicle;
	private AccidentScene accidentScene;
	private SceneLocation sceneLocation;
	private List<OtherVehicle> otherVehicleList;
	private List<Pedestrian> pedestrianList;
	private AccidentPoliceReport policeReport;
	private List<AccidentWitness> witnessList;
	private List<DamageProperty> damagePropertyList;
	private List<YourVehiclePassengerDriver> yourVehiclePassengerDriverList;

	/**
	 * Static, so it is evaluated once at class initialisation with a fixed timestamp; every email
	 * sent in the same process zips to this same path.
	 */
	private static final String tempFileName = AccidentPhotoPickActivity.PHOTO_TEMP_PATH
			+ "/accident"
			+ Calendar.getInstance().getTime().getTime()
			+ ".zip";

	public AccidentSummaryActivity() {
		super(Accident.class);
		// Binds the call-claim button to StartActivityByTag through withContext.
		startActivityByTag = withContext(new StartActivityByTag(
				R.id.callClaimButton));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_summary_report);

		// getModel(), which every query below uses for the accident id, depends on the model
		// resolved here.
		findModelByIntent(new Accident());
		with(R.id.accident_email_report, sendEmail);
	}

	@Override
	protected void onResume() {
		// The builder starts with the bold report title, and all sections are appended after it.
		reportContentBuilder = new StringBuilder(
				"<b>AAA Insurance: Accident Report</b>");
		// Models must be loaded before the report is built, because every section writer reads
		// these fields.
		loadModels();
		updateLayout();
		((TextView) findViewById(R.id.report_content)).setText(Html
				.fromHtml(loadDataToSummaryReport()));
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the photo picker's result is handled. A cancelled pick leaves this screen open and
		// sends nothing.
		if (requestCode == PHOTO_REQUEST) {
			if (resultCode == RESULT_OK) {
				// finish only marks the activity to close; the rest of this method still runs and
				// the chooser is still launched.
				this.finish();
				// Defaults to an empty array so that getEmailPhotoBundleExtras adds no attachment
				// when no intent data came back.
				String[] photopaths = {};
				if (data != null)
					photopaths = data.getStringArrayExtra("model_values");
				startActivity(Intent.createChooser(
						getEmailPhotoBundleExtras(photopaths), "Send mail..."));
			}
		}
	}

	/**
	 * The call order fixes the report layout. The leading addListDivide puts a break after the
	 * title before the membership block.
	 */
	protected String loadDataToSummaryReport() {
		addListDivide();
		loadMembershipContent();
		loadInsuranceContent();
		loadAccidentSceneContent();
		loadYourVehicleDriver();
		loadOtherVehicleDriverContent();
		loadPedestrianContent();
		loadPoliceReport();
		loadWitnessContent();
		loadDamageProperty();
		return reportContentBuilder.toString();
	}

	/**
	 * Unlike the other sections, this one has no null check, so a membership record must exist.
	 */
	private void loadMembershipContent() {
		addContentDivide();
		setLabelAndText("For: %s", membership.get(R.id.membership_name));
		setLabelAndText("AAA Membership Number: %s",
				membership.get(R.id.membership_text));
		addListDivide();
	}

	/**
	 * Sections are separated by two breaks, while addListDivide puts one break between entries.
	 */
	private void addContentDivide() {
		reportContentBuilder.append("<br/><br/>");
	}

	private void addListDivide() {
		reportContentBuilder.append("<br/>");
	}

	private void loadInsuranceContent() {
		// Skipped when no Insurance row exists; the record is the first one kept by loadInsurance.
		if (insurance != null) {
			addContentDivide();
			insurance.setResources(this.getResources());
			reportContentBuilder.append("<b>[YOUR INSURANCE DETAILS]</b><br/>");
			setLabelAndText("Provider: %s", insurance.getCompany());
			setLabelAndText("Policy #: %s",
					insurance.get(R.id.insurance_policy_number));
			addListDivide();
		}
	}

	private void loadAccidentSceneContent() {
		if (accidentScene != null) {
			addContentDivide();
			accidentScene.setResources(this.getResources());
			reportContentBuilder.append("<b>[ACCIDENT SCENE]</b><br/>");
			if (accidentScene != null)
				setLabelAndText("Date of Incident: %s",
						accidentScene.getDateTimeString());
			// The location parts are joined with single spaces, so a blank part leaves a double
			// space. The line is dropped only when sceneLocation is null.
			if (sceneLocation != null)
				setLabelAndText("Location: %s", sceneLocation
						.get(R.id.address_or_highway)
						+ " "
						+ sceneLocation.get(R.id.city)
						+ " "
						+ sceneLocation.get(R.id.state)
						+ " "
						+ sceneLocation.get(R.id.zip_code));
			setLabelAndText("Cause of Damage: %s",
					accidentScene.lookup(R.id.accident_scene_damage));
			setLabelAndText("Weather Condition: %s",
					accidentScene.lookup(R.id.accident_scene_weather));
			setLabelAndText("Description of Accident: %s ",
					accidentScene.get(R.id.accident_scene_description));
			addListDivide();
		}
	}

	/**
	 * Needs yourVehicle. The drivable flag and the notes come from accidentVehicle, the
	 * per-accident link record, not from the insured vehicle itself.
	 */
	private void loadYourVehicleDriver() {
		if (yourVehicle == null)
			return;
		addContentDivide();
		yourVehicle.setResources(this.getResources());
		reportContentBuilder.append("<b>[YOUR VEHICLES]</b><br/>");
		setLabelAndText("Year: %s", yourVehicle.get(R.id.vehicle_year));
		setLabelAndText("Make & Model: %s",
				yourVehicle.get(R.id.vehicle_make_model));
		setLabelAndText("Color: %s", yourVehicle.get(R.id.vehicle_color));
		setLabelAndText("License Plate: %s",
				yourVehicle.get(R.id.vehicle_license_plate));
		setLabelAndText("State Licensed: %s",
				yourVehicle.lookup(R.id.vehicle_state_licensed));
		setLabelAndText("Is Vehicle Drivable: %s",
				accidentVehicle.getYesOrNo(R.id.is_vehicle_drivable));

		// 1 selects the damage rows recorded against the insured vehicle.
		appendDamageArea(yourVehicle.getId(), 1);
		setVehicleNotes("Your Vehicle Notes", accidentVehicle);

		// The drivers and passengers heading is written only when at least one person is linked.
		if (yourVehiclePassengerDriverList.isEmpty())
			return;
		addListDivide();
		addContentDivide();
		reportContentBuilder.append("<b>[YOUR DRIVERS AND PASSENGERS]</b><br/>");
		// Uses the raw stored role field as the label, whereas other drivers get a looked-up role
		// text.
		for (YourVehiclePassengerDriver yourVehiclePassengerDriver : yourVehiclePassengerDriverList)
			loadDriverAndPassenger(yourVehiclePassengerDriver,
					yourVehiclePassengerDriver
							.get(R.id.other_vehicle_role_driver_passenger));
	}

	/**
	 * ifInInsurance is compared with the IsInInsurance column: 1 for your vehicle and 0 for other
	 * vehicles. Nothing is written when neither damage record exists. Each getter call runs its
	 * query again instead of reusing the earlier result.
	 */
	private void appendDamageArea(long vehicleId, int ifInInsurance) {
		if (getVehicleDamageInfo(vehicleId, ifInInsurance) == null
				&& getVehicleInnerInfo(vehicleId, ifInInsurance) == null)
			return;
		addContentDivide();
		reportContentBuilder.append("<I>&emsp;&emsp;Vehicle Damage Areas:</I>");
		if (getVehicleDamageInfo(vehicleId, ifInInsurance) != null)
			reportContentBuilder.append(getVehicleDamageInfo(vehicleId,
					ifInInsurance).getDamageInfos());
		if (getVehicleInnerInfo(vehicleId, ifInInsurance) != null) {
			// A flag equal to 1 adds an indented line; any other value adds an empty string.
			reportContentBuilder
					.append(getVehicleInnerInfo(vehicleId, ifInInsurance).getInt(
							R.id.vehicle_damage_carriage) == 1 ? "<br/>&emsp;&emsp;Under Carriage"
							: "");
			reportContentBuilder.append(getVehicleInnerInfo(vehicleId,
					ifInInsurance).getInt(R.id.vehicle_damage_interior) == 1 ? "<br/>&emsp;&emsp;Interior"
					: "");
		}
	}

	/**
	 * Every other vehicle repeats the [OTHER VEHICLES] heading, so two vehicles produce two headed
	 * blocks.
	 */
	private void loadOtherVehicleDriverContent() {
		if (otherVehicleList.size() == 0)
			return;
		for (OtherVehicle otherVehicle : otherVehicleList) {
			addContentDivide();
			reportContentBuilder.append("<b>[OTHER VEHICLES]</b><br/>");
			setLabelAndText("Year: %s", otherVehicle.get(R.id.vehicle_year));
			setLabelAndText("Make & Model: %s", otherVehicle
					.get(R.id.vehicle_make)
					+ " "
					+ otherVehicle.get(R.id.vehicle_model));
			setLabelAndText("Color: %s", otherVehicle.get(R.id.vehicle_color));
			setLabelAndText("License Plate: %s",
					otherVehicle.get(R.id.vehicle_license_plate));
			setLabelAndText("State Licensed: %s",
					otherVehicle.get(R.id.vehicle_state));
			setLabelAndText("Is Vehicle Drivable: %s",
					otherVehicle.getYesOrNo(R.id.is_vehicle_drivable));
			// The other vehicle's insurance is looked up by the vehicle's own id.
			OtherInsurance otherInsurance = getRepository(
					OtherInsurance.class).findOne(otherVehicle.getId());
			if (otherInsurance != null) {
				setLabelAndText("Insurance Company: %s",
						otherInsurance.get(R.id.insurance_company));
				setLabelAndText("Policy Number: %s",
						otherInsurance.get(R.id.insurance_policy_number));
			}

			appendDamageArea(otherVehicle.getId(), 0);
			setVehicleNotes("Other Vehicle Notes", otherVehicle);

			List<OtherDriver> otherDriverList = getOtherDriverList(otherVehicle
					.getId());
			// A vehicle with no drivers skips to the next vehicle without adding a heading.
			if (otherDriverList.size() == 0)
				continue;
			addListDivide();
			addContentDivide();
			reportContentBuilder
					.append("<b>[OTHER DRIVERS AND PASSENGERS]</b><br/>");
			for (OtherDriver otherDriver : otherDriverList) {
				otherDriver.setResources(this.getResources());
				CharSequence roleType = otherDriver
						.lookup(R.id.other_vehicle_driver_role);
				loadDriverAndPassenger(otherDriver, roleType);
			}
		}
	}

	/**
	 * One heading covers all pedestrians, with a single break between entries.
	 */
	private void loadPedestrianContent() {
		if (pedestrianList.isEmpty())
			return;
		addContentDivide();
		reportContentBuilder
				.append("<b>[PEDESTRIAN, CYCLIST, ETC.]</b><br/>");
		for (Pedestrian pedestrian : pedestrianList) {
			pedestrian.setResources(this.getResources());
			setLabelAndText("Name: %s",
					pedestrian.get(R.id.pedestrian_cyclist_name));
			setLabelAndText("Phone Number: %s",
					pedestrian.get(R.id.pedestrian_cyclist_phone));
			setAddress(pedestrian);
			setLabelAndText("Role Type: %s",
					pedestrian.lookup(R.id.pedestrian_cyclist_role));
			setNotes(pedestrian);
			setLabelAndText("Is Injured :%s",
					pedestrian.getYesOrNo(R.id.pedestrian_cyclist_injured));
			addListDivide();
		}
	}

	/**
	 * Skipped when the accident has no police report. Blank fields are omitted by setLabelAndText.
	 */
	private void loadPoliceReport() {
		if (policeReport == null)
			return;
		addContentDivide();
		reportContentBuilder.append("<b>[POLICE REPORT]</b><br/>");
		setLabelAndText("Report Date: %s", policeReport.getReportDate());
		setLabelAndText("Report Number: %s",
				policeReport.get(R.id.accident_police_report_number));
		setLabelAndText("Agency: %s",
				policeReport.get(R.id.accident_police_report_agency));
		setLabelAndText("Officer's Name: %s",
				policeReport.get(R.id.accident_police_report_office));
		setLabelAndText("Badge #: %s",
				policeReport.get(R.id.accident_police_report_badge));
		setLabelAndText("Phone #: %s",
				policeReport.get(R.id.accident_police_report_phone));
		setNotes(policeReport);
		addListDivide();
	}

	/**
	 * Witness fields are read with get only, so no resources are set on these models.
	 */
	private void loadWitnessContent() {
		if (witnessList.isEmpty())
			return;
		addContentDivide();
		reportContentBuilder.append("<b>[WITNESSES]</b><br/>");
		for (AccidentWitness witness : witnessList) {
			setLabelAndText("Name: %s", witness.get(R.id.witness_name));
			setLabelAndText("Phone: %s", witness.get(R.id.witness_phone));
			setAddress(witness);
			setNotes(witness);
			addListDivide();
		}
	}

	@SuppressWarnings("unchecked")
	protected void setNotes(DomainObject model) {
		setLabelAndText("Notes: %s", model.get(R.id.notes));
	}

	/**
	 * Blank or whitespace-only notes add nothing. Otherwise an italic label is written, followed
	 * by the note on an indented line. get must return non-null here, because toString is called
	 * on it.
	 */
	@SuppressWarnings("unchecked")
	protected void setVehicleNotes(String label, DomainObject model) {
		if (model.get(R.id.notes).toString().trim().length() == 0)
			return;
		addContentDivide();
		reportContentBuilder.append("<I>&emsp;&emsp;" + label + ":</I>");
		reportContentBuilder.append("<br/>&emsp;&emsp;"
				+ model.get(R.id.notes));
	}

	@SuppressWarnings("unchecked")
	protected void setAddress(DomainObject model) {
		setLabelAndText("Address: %s", getAddress(model));
	}

	private void loadDamageProperty() {
		if (damagePropertyList.isEmpty())
			return;
		addContentDivide();
		reportContentBuilder.append("<b>[PROPERTY DAMAGE]</b><br/>");
		for (DamageProperty damageProperty : damagePropertyList) {
			damageProperty.setResources(this.getResources());
			setLabelAndText(
					"Description: %s",
					damageProperty
							.lookup(R.id.damage_property_description));
			setLabelAndText("Owner: %s",
					damageProperty.get(R.id.damage_property_owner));
			setLabelAndText("Phone: %s",
					damageProperty.get(R.id.damage_property_phone));
			setAddress(damageProperty);
			setLabelAndText("Insurance Company: %s",
					damageProperty.get(R.id.damage_property_company));
			setLabelAndText("Policy #: %s",
					damageProperty.get(R.id.damage_property_policy));
			setNotes(damageProperty);
			addListDivide();
		}
	}

	/**
	 * Writes each line indented under an italic role line. The role appears both as that header
	 * and as the Role Type line.
	 */
	private void loadDriverAndPassenger(PassengerDriver driverModel,
			CharSequence roleField) {
		setLabelAndTextWithSpace("<I>%s:</I>", roleField);
		setLabelAndTextWithSpace("First Name: %s",
				driverModel.get(R.id.other_vehicle_driver_firstname));
		setLabelAndTextWithSpace("Last Name: %s",
				driverModel.get(R.id.other_vehicle_driver_lastname));
		setLabelAndTextWithSpace("Phone: %s",
				driverModel.get(R.id.other_vehicle_driver_phone));
		setLabelAndTextWithSpace("Address: %s", getAddress(driverModel));
		setLabelAndTextWithSpace("Role Type: %s", roleField);
		setLabelAndTextWithSpace("Owner: %s",
				driverModel.getYesOrNo(R.id.other_vehicle_driver_owner));
		setLabelAndTextWithSpace("Injured: %s",
				driverModel.getYesOrNo(R.id.other_vehicle_driver_injured));
		setLabelAndTextWithSpace("Notes: %s", driverModel.get(R.id.notes));
		addListDivide();
	}

	protected String getAddress(DomainObject domain) {
		return domain.get(R.id.address_line1) + " "
				+ domain.get(R.id.address_line2) + " "
				+ domain.get(R.id.address_city) + " "
				+ domain.get(R.id.address_state) + " "
				+ domain.get(R.id.address_zipcode2);
	}

	/**
	 * Null or whitespace-only values write nothing. Otherwise a break and the formatted label are
	 * added, so "Policy #: %s" with "AB12" gives "<br/>Policy #: AB12".
	 */
	private void setLabelAndText(String label, CharSequence field) {
		if ((field == null) || (field.toString().trim().length() == 0))
			return;
		reportContentBuilder.append("<br/>");
		reportContentBuilder.append(String.format(label, field));
	}

	/**
	 * Same rule, but the line is indented with two em spaces, and field must be non-null because
	 * there is no null check.
	 */
	private void setLabelAndTextWithSpace(String label, CharSequence field) {
		if (field.toString().trim().length() == 0)
			return;
		reportContentBuilder.append("<br/>&emsp;&emsp;");
		reportContentBuilder.append(String.format(label, field));
	}

	/**
	 * accidentVehicle is loaded before loadYourVehicle and loadPassengerAndDriverList because both
	 * read it. All accident queries filter on the model's id.
	 */
	private void loadModels() {
		membership = getRepository(Membership.class).findOne();
		loadInsurance();
		accidentVehicle = getRepository(
				AccidentVehicle.class).findOne(" WHERE AccidentId = '%s'",
				getModel().getId());
		loadAccidentScene();
		otherVehicleList = getRepository(OtherVehicle.class).findAll(
				" WHERE AccidentId = '%s'", getModel().getId());
		pedestrianList = getRepository(Pedestrian.class).findAll(
				" WHERE AccidentId = '%s'", getModel().getId());
		policeReport = getRepository(
				AccidentPoliceReport.class).findOne(
				" WHERE AccidentId = '%s'", getModel().getId());
		witnessList = getRepository(AccidentWitness.class).findAll(
				" WHERE AccidentId = '%s'", getModel().getId());
		damagePropertyList = getRepository(DamageProperty.class).findAll(
				" WHERE AccidentId = '%s'", getModel().getId());
		loadYourVehicle();
		loadPassengerAndDriverList();
	}

	private void loadAccidentScene() {
		accidentScene = getRepository(AccidentScene.class)
				.findOne(" WHERE AccidentId = '%s'", getModel().getId());
		if (accidentScene != null)
			sceneLocation = getRepository(SceneLocation.class)
					.findOne(accidentScene.getId());
	}

	/**
	 * Keeps the first stored Insurance. When there is none, the field keeps whatever value it held
	 * before.
	 */
	private Insurance loadInsurance() {
		List<Insurance> insuranceList = getRepository(
				Insurance.class).findAll();
		if (insuranceList.size() != 0)
			insurance = insuranceList.get(0);
		return insurance;
	}

	/**
	 * The vehicle id is stored as text on accidentVehicle and parsed with Long.parseLong, which
	 * throws on non-numeric text.
	 */
	private InsuranceVehicle loadYourVehicle() {
		if (accidentVehicle != null)
			yourVehicle = getRepository(InsuranceVehicle.class)
					.findOne(
							Long.parseLong(accidentVehicle
									.get(R.id.vehicle_id).toString()));
		return yourVehicle;
	}

	/**
	 * Drivers and passengers of an other vehicle are linked by VehicleId, not by accident.
	 */
	private List<OtherDriver> getOtherDriverList(long vehicleId) {
		return getRepository(OtherDriver.class).findAll(
				" WHERE VehicleId = '%s'", vehicleId);
	}

	private VehicleDamageInfo getVehicleDamageInfo(long vehicleId,
			int ifInInsurance) {
		return getRepository(VehicleDamageInfo.class)
				.findOne(" WHERE AccidentId = '%s' "
						+ "AND VehicleId = '%s' AND IsInInsurance = '%s'",
						getModel().getId(), vehicleId, ifInInsurance);
	}

	/**
	 * Filters by the model's accident_id field, while getVehicleDamageInfo uses the model's getId.
	 */
	private VehicleInnerInfo getVehicleInnerInfo(long vehicleId,
			int ifInInsurance) {
		return getRepository(VehicleInnerInfo.class)
				.findOne(" WHERE AccidentId = '%s' "
						+ "AND VehicleId = '%s' AND IsInInsurance = '%s'",
						getModel().get(R.id.accident_id), vehicleId,
						ifInInsurance);
	}

	/**
	 * Needs both the insured vehicle and its accident link; otherwise the list from the previous
	 * load is returned unchanged. Passengers are queried first and the selected driver is appended
	 * last, so the driver is listed after the passengers.
	 */
	private List<YourVehiclePassengerDriver> loadPassengerAndDriverList() {
		if ((null == yourVehicle) || (accidentVehicle == null))
			return yourVehiclePassengerDriverList;
		yourVehiclePassengerDriverList = getRepository(
				YourVehiclePassengerDriver.class).findAll(
				" WHERE AccidentVehicleId = '%s' AND RoleType = 'Passenger'",
				accidentVehicle.getId());
		YourVehiclePassengerDriver driverModel = getRepository(
				YourVehiclePassengerDriver.class).findOne(
				accidentVehicle.getLong(R.id.your_vehicle_driver_selected));
		if (driverModel != null)
			yourVehiclePassengerDriverList.add(driverModel);
		return yourVehiclePassengerDriverList;
	}

	/**
	 * A blank member email shows a validation message. Otherwise the model is copied into an
	 * intent for the photo picker, whose result arrives in onActivityResult.
	 */
	View.OnClickListener sendEmail = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (membership.get(R.id.membership_email).length() == 0)
				showValidationMessage(getString(R.string.no_mail_message));
			else {
				startActivityForResult(getModel()
						.copyTo(new Intent(".AccidentPhotoPick")), PHOTO_REQUEST);
			}
		}
	};

	/**
	 * A zip is created only when paths were returned, and it is attached as a file Uri to the same
	 * temporary path.
	 */
	protected Intent getEmailPhotoBundleExtras(String[] pathStrings) {
		Intent intent = getEmailIntent();
		if (pathStrings.length != 0) {
			Compress.zip(pathStrings, tempFileName);
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(tempFileName)));
		}
		return intent;
	}

	/**
	 * The recipient is the member's own email address. The message/rfc822 type limits the chooser
	 * to mail apps, and the body is the builder's current HTML converted to styled text.
	 */
	protected Intent getEmailIntent() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { membership.get(R.id.membership_email)
						.toString() });
		intent.putExtra(Intent.EXTRA_SUBJECT, MAIL_SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(reportContentBuilder.toString()));
		return intent;
	}

	/**
	 * The call-claim view's visibility is tied to whether any Insurance record exists.
	 */
	private void updateLayout() {
		Toggler.showUnless(getRepository(Insurance.class).findAll().isEmpty(),
				findViewById(R.id.callClaim));
	}
}
