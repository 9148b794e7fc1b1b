/*
 * Robolectric tests for YourVehicleAndPeopleDetailActivity. setUp fills mock repositories,
 * registers them with ExtendableActivity, and calls onCreate and onPostResume directly with an
 * intent carrying model_id, id and AccidentVehicleId. Every test therefore starts from a resumed
 * activity whose accidentVehicle is already loaded. Tests click buttons, list rows and dialog
 * buttons, and check the action of the next started activity through the Robolectric shadow.
 * Several only check that nothing throws.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehicleAndPeopleDetailActivityTest {
    private YourVehicleAndPeopleDetailActivity activity;
    private InsuranceVehicle yourVehicle = new InsuranceVehicle();
    private VehicleDamageInfo vehicleDamageInfo = new VehicleDamageInfo();
    private YourVehiclePassengerDriver yourVehiclePassengerDriver = new YourVehiclePassengerDriver();
    private MockRepository<InsuranceVehicle> yourVehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
    private MockRepository<Insurance> insuranceRepository = new MockRepository<Insurance>(Insurance.class);
    private MockRepository<YourVehiclePassengerDriver> yourVehiclePassengerDriverRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);
    private Repository<AccidentVehicle> accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
    private Repository<VehicleDamageInfo> vehicleDamageInfoRepository =  new MockRepository<VehicleDamageInfo>(VehicleDamageInfo.class);
    private Repository<VehicleInnerInfo> vehicleInnerInfoRepository =  new MockRepository<VehicleInnerInfo>(VehicleInnerInfo.class);

    Intent intent = new Intent();


    @Before
    public void setUp() throws Exception {
        vehicleDamageInfo.setValues(DomainObjectValues.getDamageInfo());
        // The damage row is inserted before its repository is registered.
        // testOnNavigationWithDamageArea relies on this row being present.
        vehicleDamageInfoRepository.insert(vehicleDamageInfo);

        activity = Robolectric.buildActivity(YourVehicleAndPeopleDetailActivity.class).get();
        ExtendableActivity.register(InsuranceVehicle.class, yourVehicleRepository);
        ExtendableActivity.register(Insurance.class, insuranceRepository);
        ExtendableActivity.register(YourVehiclePassengerDriver.class, yourVehiclePassengerDriverRepository);
        ExtendableActivity.register(VehicleDamageInfo.class, vehicleDamageInfoRepository);

        yourVehicle.setValues(DomainObjectValues.getInsuranceVehicle());
        yourVehicleRepository.insert(yourVehicle);

        yourVehiclePassengerDriver.setValues(DomainObjectValues.getyourVehiclePassengerDriver());
        yourVehiclePassengerDriverRepository.insert(yourVehiclePassengerDriver);

        AccidentVehicle aVehicle = new AccidentVehicle();
        // The accident vehicle is built from a raw value array and inserted before its repository
        // is registered.
        aVehicle.setValues(new String[]{"1", "1", "1", "1", "0", "1", "1"});
        accidentVehicleRepository.insert(aVehicle);
        ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);


        VehicleInnerInfo innerInfo = new VehicleInnerInfo();
        innerInfo.setValues(DomainObjectValues.getInnerInfo());
        vehicleInnerInfoRepository.insert(innerInfo);
        ExtendableActivity.register(VehicleInnerInfo.class, vehicleInnerInfoRepository);
        Intent intent = new Intent();
        intent.putExtra("model_id", yourVehicle.getId());
        intent.putExtra("id", (long) 1);
        // AccidentVehicleId comes from the inserted passenger, so that passenger belongs to the
        // vehicle the activity loads.
        intent.putExtra("AccidentVehicleId", yourVehiclePassengerDriver.getAccidentVehicleId());

        activity.setIntent(intent);
        // The lifecycle methods are called by hand, which runs onPostResume's reload and list load
        // before each test.
        activity.onCreate(null);
        activity.onPostResume();
    }

    @Test
    public void testCreateDialog(){
        // -1 builds the reminder and 1 builds the delete confirmation. Clicking its OK runs the
        // delete callback. Id 2 is delegated to contextMenu, and the test asserts that it returns
        // null.
        AlertDialog alertDialog = (AlertDialog)activity.onCreateDialog(-1);
        alertDialog.show();
        alertDialog = (AlertDialog)activity.onCreateDialog(1);
        alertDialog.show();
        Assert.assertThat(alertDialog.isShowing(),CoreMatchers.is(true));
        Assert.assertThat(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),CoreMatchers.is(true));
        Assert.assertNull(activity.onCreateDialog(2));
    }

    @Test
    public void testAddPassenger(){
        Assert.assertTrue(((Button)activity.getView(R.id.your_vehicle_passenger_button)).performClick());
        Assert.assertEquals(".YourVehiclePassenger",Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
    }

    @Test
    public void testUpdatePassenger(){
        LinearLayout linearLayout = new LinearLayout(activity);
        TextView column1 = new TextView(activity);
        column1.setText("1");
        linearLayout.addView(column1,0);
        // populateItems makes the list create child views from its adapter, so the passenger
        // inserted in setUp gives child 0.
        Shadows.shadowOf((ListView)activity.getView(R.id.your_vehicle_passenger_list)).populateItems();
        Assert.assertTrue(((ListView)activity.getView(R.id.your_vehicle_passenger_list)).getChildCount()!=0);
        ((ListView)activity.getView(R.id.your_vehicle_passenger_list)).performItemClick(((ListView)activity.getView(R.id.your_vehicle_passenger_list)).getChildAt(0),0,((ListView)activity.getView(R.id.your_vehicle_passenger_list)).getItemIdAtPosition(0));
        Assert.assertEquals(".YourVehiclePassenger",Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
    }

    @Test
    public void testLoadList(){
        // A second resume takes the notes-keeping branch, because accidentVehicle is already set.
        // onPause then writes the views back and may delete damage rows.
        activity.onPostResume();
        activity.onPause();
        activity.getVehicleDamageListener().onCheckedChanged(new ToggleButton(activity),true);
    }

    @Test
    public void testDeleteRecord(){
        LinearLayout linearLayout = new LinearLayout(activity);
        TextView column1 = new TextView(activity);
        column1.setText("1");
        linearLayout.addView(column1,0);
        Shadows.shadowOf((ListView)activity.getView(R.id.your_vehicle_passenger_list)).populateItems();
        Assert.assertTrue(((ListView)activity.getView(R.id.your_vehicle_passenger_list)).getChildCount()!=0);
        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null,0,0);
        menuInfo.targetView = linearLayout;
        MockMenuItem menuItem = new MockMenuItem();
        // A context menu item with id 2 carries menu info for position 0. The record is deleted
        // directly first, then the item is dispatched to the context menu.
        menuItem.setItemId(2);
        menuItem.setMenuInfo(menuInfo);
        activity.contextMenu.doDelete(1);
        activity.onContextItemSelected(menuItem);
    }


    @Test
    public void testDriverAndNotesButtons() {
        // The long press and the plain click exercise both driver button listeners.
        activity.findViewById(R.id.your_vehicle_driver_button).performLongClick();
        activity.findViewById(R.id.your_vehicle_driver_button).performClick();
        activity.findViewById(R.id.notesButton).performClick();
    }

    @Test
    public void testOnNavigationWithoutDamageArea(){
        // With the damage rows cleared, the expected destination changes from ".VehicleDamageCar"
        // to ".VehicleDamageTypeSelect".
        vehicleDamageInfoRepository.deleteAll();
        activity.findViewById(R.id.damage_area_navigation).performClick();
        Assert.assertThat(Shadows.shadowOf(activity).peekNextStartedActivity().getAction(), CoreMatchers.is(".VehicleDamageTypeSelect"));
    }

    @Test
    public void testOnNavigationWithDamageArea(){
        activity.findViewById(R.id.damage_area_navigation).performClick();
        Assert.assertThat(Shadows.shadowOf(activity).peekNextStartedActivity().getAction(), CoreMatchers.is(".VehicleDamageCar"));
    }

    @Test
    public void testDeleteSelectedDriverListener() {
        activity.findViewById(R.id.your_vehicle_driver_button).performLongClick();
    }

    @Test
    public void testOnActivityResult(){
        // A non-null empty intent makes onActivityResult reach copyFrom.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void testOnNotesClick() {
        // The notes click must start an intent with action ".Notes".
        activity.notesOnClick.onClick(activity.findViewById(R.id.notes));
        Assert.assertThat(".Notes", CoreMatchers.is(Shadows.shadowOf(activity).peekNextStartedActivity().getAction()));
    }

}
