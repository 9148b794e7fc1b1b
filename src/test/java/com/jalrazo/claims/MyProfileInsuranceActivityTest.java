/*
 * Robolectric tests for MyProfileInsurancePolicyActivity, the policy screen that opens the company
 * picker above. setUp builds the activity without lifecycle calls and registers one MockRepository
 * per domain class with ExtendableActivity. It then installs a fake state list, runs onCreate by
 * hand, binds an Insurance model and builds the validation dialog. Tests then call listeners,
 * clicks and lifecycle methods directly and check error text, layout visibility, repository
 * contents or the action of the intent the activity started. tearDown clears the fake state list
 * so it does not leak into later tests.
 */
package com.jalrazo.claims;

import static org.robolectric.Shadows.shadowOf;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.dao.impl.SqliteTableRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceCompany;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.ModelToView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsuranceActivityTest {
    private MyProfileInsurancePolicyActivity activity;
    private Insurance insurance = new Insurance();
    private InsuranceVehicle insuranceVehicle = new InsuranceVehicle();
    private InsuranceDriver insuranceDriver = new InsuranceDriver();

    private InsuranceCompany aaaInsuranceCompany;
    /**
     * Each mock is passed to ExtendableActivity.register in setUp, keyed by its domain class.
     */
    private MockRepository<Insurance> insuranceRepository = new MockRepository<Insurance>(Insurance.class);
    private MockRepository<InsuranceCompany> aaaInsuranceCompanyRepository = new MockRepository<InsuranceCompany>(InsuranceCompany.class);
    private MockRepository<InsuranceVehicle> insuranceVehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
    private MockRepository<InsuranceDriver> insuranceDriverRepository = new MockRepository<InsuranceDriver>(InsuranceDriver.class);
    private MockRepository<Membership> membershipRepository = new MockRepository<Membership>(Membership.class);

    private EditText companyName;
    private EditText policyNum;
    private EditText claimsPhone;
    private ToggleButton ifHasInsurance;
    private LinearLayout aaaInsurance;
    private Button addVehicle;

    private MockContextMenu contextMenu;

    private AlertDialog validationDialog;

    private AdapterView stateSpinner;

    @Before
    public void setUp() throws Exception {
        // get() returns the activity without running its lifecycle, so the repositories can be
        // registered before onCreate is called by hand.
        activity = Robolectric.buildActivity(MyProfileInsurancePolicyActivity.class).get();
        SqliteTableRepository.makeMaps(activity.getResources());

        aaaInsuranceCompany = new InsuranceCompany();
        aaaInsuranceCompany.setValues(DomainObjectValues.getInsuranceCompanyValues());
        ExtendableActivity.register(InsuranceCompany.class,aaaInsuranceCompanyRepository);
        // The company is added straight to the mock's list rather than through insert.
        aaaInsuranceCompanyRepository.domainObjects.add(aaaInsuranceCompany);

        insurance.setValues(DomainObjectValues.getInsuranceValues());
        insuranceVehicle.setValues(DomainObjectValues.getInsuranceVehicle());
        aaaInsuranceCompany.setValues(DomainObjectValues.getInsuranceCompanyValues());
        insuranceDriver.setValues(DomainObjectValues.getInsuranceDriver());
        ExtendableActivity.register(Insurance.class,insuranceRepository);
        ExtendableActivity.register(InsuranceVehicle.class,insuranceVehicleRepository);
        ExtendableActivity.register(InsuranceDriver.class,insuranceDriverRepository);
        ExtendableActivity.register(Membership.class,membershipRepository);
        // Six fake entries; tearDown resets this static field to null.
        SqliteTableRepository.partialStateList = new String[]{"1", "2", "1", "2", "1", "2"}.clone();
        // onCreate receives an intent with no extras.
        activity.setIntent(new Intent());
        activity.onCreate(null);

        companyName = (EditText)activity.findViewById(R.id.insurance_non_aaa_company);
        policyNum = (EditText)activity.findViewById(R.id.insurance_policy_number);
        claimsPhone = (EditText)activity.findViewById(R.id.insurance_claims_phone);
        ifHasInsurance = (ToggleButton)activity.findViewById(R.id.insurance_is_aaa_insurance);
        aaaInsurance = (LinearLayout)activity.findViewById(R.id.insurance_aaaInsurance_layout);
        // The model is stored, then given id "1" and bound to the activity before any test runs.
        insuranceRepository.update(insurance);
        insurance.set(R.id.insurance_id, "1");
        activity.setModel(insurance);
        insuranceVehicleRepository.insert(insuranceVehicle);
        insuranceVehicleRepository.insert(insuranceVehicle);

        // The same fields are looked up again after setModel, and the add-vehicle button is
        // fetched.
        companyName = (EditText)activity.findViewById(R.id.insurance_non_aaa_company);
        policyNum = (EditText)activity.findViewById(R.id.insurance_policy_number);
        claimsPhone = (EditText)activity.findViewById(R.id.insurance_claims_phone);
        addVehicle = (Button)activity.findViewById(R.id.insurance_add_vehicle_button);

        // The dialog is created and prepared with the VALIDATION ordinal as its id, so tests can
        // show it without the activity's dialog management.
        validationDialog = (AlertDialog)activity.onCreateDialog(DialogType.VALIDATION.ordinal());
        activity.onPrepareDialog(DialogType.VALIDATION.ordinal(), validationDialog);

        contextMenu = new MockContextMenu();

    }

    @After
    public void tearDown() throws Exception {
        // The fake state list set in setUp is not the app's; later tests build the real one.
        SqliteTableRepository.partialStateList = null;
    }

    @Test
    public void testLayoutAboutIfHasInsurance(){
        ifHasInsurance.setChecked(false);
        // The checked-change listener is invoked directly with true, after the toggle itself was
        // set to false.
        activity.ifHasInsuranceOnCheckedChangeListener.onCheckedChanged(ifHasInsurance, true);

        insurance.setBoolean(R.id.insurance_is_aaa_insurance, true);
        activity.setModel(insurance);
        activity.updateLayout();
        // With the AAA flag on, the other-company layout is hidden and the has-insurance layout
        // shown.
        assertThat(activity.findViewById(R.id.insurance_company_layout).getVisibility(), is(View.GONE));
        assertThat(activity.findViewById(R.id.has_insurance_layout).getVisibility(), is(View.VISIBLE));

        insurance.setBoolean(R.id.insurance_is_aaa_insurance, false);
        activity.setModel(insurance);
        activity.updateLayout();
        // The flag is also stored as "0" and all model values are bound to the views through
        // ModelToView before the visibility checks.
        activity.getModel().set(R.id.insurance_is_aaa_insurance,"0");
        activity.getModel().bindAll(activity.as(ModelToView.class));
        assertThat(activity.findViewById(R.id.insurance_company_layout).getVisibility(), is(View.VISIBLE));
        assertThat(activity.findViewById(R.id.has_insurance_layout).getVisibility(), is(View.GONE));
    }

    @Test
    public void testAAAInsuranceOnClickListener(){
        aaaInsurance.performClick();
        // Clicking the AAA layout with no state chosen must leave this text in errorMessage.
        assertThat(activity.errorMessage.toString(),equalTo("Please select state first"));
    }

    @Test
    public void testAddVehicleButtonOnClickListener(){
        Button insuranceVehicleButton = (Button)activity.getView(R.id.insurance_add_vehicle_button);
        // No assertion: the test passes as long as the click throws nothing.
        insuranceVehicleButton.performClick();
    }

    @Test
    public void testItemClick(){
        activity.onPostCreate(null);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
        activity.vehicleItemClick.onItemClick(null, linearLayout, 0, 0);
    }

    @Test
    public void testMyProfileInsuranceActivityDialog(){
        validationDialog.show();
        assertThat(validationDialog.isShowing(), is(true));

        // performClick returns true only when a listener is attached; idling the main looper lets
        // the dismissal run before isShowing is checked.
        assertThat(validationDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),is(true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertThat(validationDialog.isShowing(),is(false));
    }

    @Test
    public void testInsurancePolicyInput(){
        companyName.setText("company1");
        // Taking focus away from the policy field after a company name is typed must raise an
        // alert whose positive button has a listener.
        policyNum.requestFocus();
        policyNum.clearFocus();
        assertThat(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(), is(true));
        policyNum.setText("001");
        claimsPhone.requestFocus();
        claimsPhone.setText("123456");
        claimsPhone.clearFocus();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // A blank Insurance is stored first so the filled model differs from findOne; after
        // storing the model and pausing, the two must be equal.
        insuranceRepository.update(new Insurance());
        insurance.set(R.id.insurance_non_aaa_company, "company1");
        insurance.set(R.id.insurance_policy_number, "001");
        insurance.set(R.id.insurance_claims_phone, "123456");
        assertThat(insurance,not(equalTo(insuranceRepository.findOne())));
        insuranceRepository.update(insurance);
        activity.onPause();
        assertThat(insurance,equalTo(insuranceRepository.findOne()));
    }

    @Test
    public void testFocusListener(){
        org.robolectric.Shadows.shadowOf(activity).setCurrentFocus(claimsPhone);
        // setCurrentFocus on the shadow does not give the view real focus, so hasFocus stays
        // false.
        assertThat(claimsPhone.hasFocus(), is(false));

    }

    @Test
    public void testCheckedInput(){
        ExtendableActivity.register(InsuranceCompany.class,aaaInsuranceCompanyRepository);
        aaaInsuranceCompanyRepository.insert(aaaInsuranceCompany);
        ifHasInsurance.setChecked(true);
        stateSpinner = (AdapterView)activity.getView(R.id.insurance_state);
        // No assertion: selecting index 5 with the AAA toggle on, storing the model and pausing
        // must not throw.
        stateSpinner.setSelection(5);
        insuranceRepository.update(insurance);
        activity.onPause();
    }

    @Test
    public void testOnActivityResult(){
        Intent intent = new Intent();
        intent.putExtra("model_id","companyName");
        // The activity is paused before the picker's result is delivered.
        activity.onPause();
        // RESULT_CODE is what the company picker returns; the extra key "model_id" matches what
        // it puts in its result.
        activity.onActivityResult(MyProfileInsurancePolicyActivity.AAA_INSURANCE_COMPANY_REQUESTCODE,MyProfileInsurancePolicyAAAInsuranceActivity.RESULT_CODE,intent);
        // After the result, the model's id is set again and onPostCreate runs; nothing is
        // asserted.
        insurance.set(R.id.insurance_id, "1");
        activity.onPostCreate(null);
    }

    @Test
    public void testGetClaimsPhone(){
        activity.onPostCreate(null);
        // With state "5" and this company name, getClaimsPhone must return the number on the left
        // of the assertion.
        insurance.set(R.id.insurance_state,"5");
        insurance.set(R.id.insurance_aaa_company, "AAA Northern New England");
        assertThat("800-555-0100", is(activity.getClaimsPhone(insurance)));
    }

    @Test
    public void testSelectCompany(){
        activity.navigateToSelectCompany();
        // navigateToSelectCompany must start the picker for a result with this action; the state
        // listener is then driven with position 0 and null views.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertThat(intent.getAction(),equalTo(".MyProfileInsurancePolicyAAAInsurance"));
        activity.stateOnSelect.onItemSelected(null,null,0,0);
        activity.stateOnSelect.onNothingSelected(null);
    }

    @Test
    public void testAddVehicleOnClickListenerNoInfo(){
        addVehicle.performClick();
        // With no company name typed, the add-vehicle click must set this error instead of
        // starting a screen.
        assertThat(activity.errorMessage.toString(),equalTo("Please enter insurance information"));
    }

    @Test
    public void testAddVehicleOnClickListener(){
        // With a company name typed, the same click must start the vehicle screen.
        companyName.setText("123");
        addVehicle.performClick();
        Intent memIntent = shadowOf(activity).peekNextStartedActivity();
        assertThat(memIntent.getAction(),equalTo(".MyProfileInsurancePolicyVehicle"));
    }

    @Test
    public void testAddDriverOnClickListener(){
        companyName.setText("123");
        activity.findViewById(R.id.insurance_add_drivers_button).performClick();
        Intent memIntent = shadowOf(activity).peekNextStartedActivity();
        assertThat(memIntent.getAction(),equalTo(".MyProfileInsurancePolicyDriver"));
    }

    @Test
    public void testNavigate2VehicleActivity(){
        companyName.setText("123");
        // No assertion: navigating to add a vehicle with a company name typed must not throw.
        activity.navigateToAddVehicle();
    }

    @Test
    public void testVehicleDelete(){
        activity.updateLayout();
        TextView t1 = new TextView(activity);
        t1.setText("Policy #1");
        TextView t2 = new TextView(activity);
        t2.setText("Example Agency");
        TextView t3 = new TextView(activity);
        t3.setText("1");

        LinearLayout l1 = new LinearLayout(activity);
        l1.addView(t1);
        l1.addView(t2);
        l1.addView(t3);

        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        menuInfo.targetView = l1;
        activity.onCreateContextMenu(contextMenu,null,menuInfo);
        MockMenuItem menuItem = new MockMenuItem();
        menuItem.setItemId(2);
        menuItem.setMenuInfo(menuInfo);
        activity.vehicleContextMenu.doDelete(1);

        ListView listView = (ListView)activity.findViewById(R.id.insurance_vehicle_list);
        // After the delete, clicking the first vehicle row must start the vehicle screen for a
        // result.
        shadowOf(listView).performItemClick(0);
        assertThat(".MyProfileInsurancePolicyVehicle",equalTo(shadowOf(activity).peekNextStartedActivityForResult().intent.getAction()));
    }

    @Test
    public void testDriverDelete(){

        TextView t1 = new TextView(activity);
        t1.setText("Policy #1");
        TextView t2 = new TextView(activity);
        t2.setText("Example Agency");
        TextView t3 = new TextView(activity);
        t3.setText("1");

        LinearLayout l1 = new LinearLayout(activity);
        l1.addView(t1);
        l1.addView(t2);
        l1.addView(t3);

        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        menuInfo.targetView = l1;
        activity.onCreateContextMenu(contextMenu,null,menuInfo);
        MockMenuItem menuItem = new MockMenuItem();
        menuItem.setItemId(3);
        menuItem.setMenuInfo(menuInfo);
        // The driver delete is followed by clicks on the AAA toggle and the right toggle; the test
        // only checks that nothing throws.
        activity.driverContextMenu.doDelete(1);
        activity.findViewById(R.id.insurance_is_aaa_insurance).performClick();
        activity.findViewById(R.id.right_togglebutton).performClick();
    }
}
