/*
 * Robolectric tests for VehiclesAndPeopleActivity that replace its repositories with
 * MockRepository instances through ExtendableActivity.register. Each setUp inserts one other
 * vehicle, one other driver and one pedestrian, gives the activity an intent with id 0, and calls
 * onCreate and onPostResume by hand. The tests check that deletions reach the linked rows and
 * exercise dialog creation, context-menu selection and row clicks.
 */
package com.jalrazo.claims;

import static org.hamcrest.CoreMatchers.equalTo;
import static org.junit.Assert.assertThat;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehiclesAndPeopleActivityTest {

    private VehiclesAndPeopleActivity activity;
    private MockRepository<OtherVehicle> otherVehicleRepository;
    private MockRepository<OtherDriver> otherDriverRepository;
    private MockRepository<AccidentVehicle> accidentVehicleRepository;
    private MockRepository<Pedestrian> pedestrianRepository;
    private MockContextMenu contextMenu;
    
    /**
     * JUnit creates a new test instance for each test method, so every test starts with fresh,
     * empty mock repositories.
     */
    public VehiclesAndPeopleActivityTest(){
        otherVehicleRepository = new MockRepository<OtherVehicle>(OtherVehicle.class);
        otherDriverRepository = new MockRepository<OtherDriver>(OtherDriver.class);
        accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
        pedestrianRepository = new MockRepository<Pedestrian>(Pedestrian.class);
    }

    @Before
    public void setUp() throws Exception {

        // The activity is only built, not created, so onCreate can run after the repositories are
        // registered and the intent is set.
        activity = Robolectric.buildActivity(VehiclesAndPeopleActivity.class).get();
        
        ExtendableActivity.register(OtherVehicle.class, otherVehicleRepository);
        ExtendableActivity.register(OtherDriver.class, otherDriverRepository);
        ExtendableActivity.register(AccidentVehicle.class,accidentVehicleRepository);
        ExtendableActivity.register(Pedestrian.class,pedestrianRepository);
        // OtherInsurance is registered without data because deleting an other vehicle also deletes
        // from this repository.
        ExtendableActivity.register(OtherInsurance.class, new MockRepository<OtherInsurance>(OtherInsurance.class));

        OtherVehicle otherVehicle = new OtherVehicle();
        otherVehicle.setValues(DomainObjectValues.getOtherVehicleValues());
        
        OtherDriver otherDriver = new OtherDriver();
        otherDriver.setValues(DomainObjectValues.getOtherDriverValues());
        
        Pedestrian pedestrian = new Pedestrian();
        pedestrian.setValues(DomainObjectValues.getPedestrian());
        
        otherVehicleRepository.insert(otherVehicle);
        otherDriverRepository.insert(otherDriver);
        pedestrianRepository.insert(pedestrian);

        Intent intent = new Intent();
        // Accident id 0 is what both context menus filter their rows on when they load.
        intent.putExtra("id", 0L);
        
        activity.setIntent(intent);
        activity.onCreate(null);
        activity.onPostResume();
        
        contextMenu = new MockContextMenu();
     
    }
    
    @Test
    public void testCreateDialog() {

        // There is no assertion: the test only checks that asking for dialog ids 1 and 0 does not
        // throw.
        activity.onCreateDialog(1);
        activity.onCreateDialog(0);

    }

    @Test
    public void testDeleteOtherVehicle() {
        assertThat(1,equalTo(otherVehicleRepository.findAll().size()));
        assertThat(1,equalTo(otherDriverRepository.findAll().size()));

        // Deleting id 1 empties both repositories, which shows that deleting a vehicle also
        // removes its drivers from a separate repository.
        activity.otherVehicleContextMenu.doDelete(1);
        
        assertThat(0,equalTo(otherVehicleRepository.findAll().size()));
        assertThat(0,equalTo(otherDriverRepository.findAll().size()));

    }

    @Test
    public void testOnContextItemSelected(){
        
        TextView t1 = new TextView(activity);
        t1.setText("1");
        
        LinearLayout l1 = new LinearLayout(activity);
        l1.addView(t1);

        // Position 0 with a target view whose child TextView reads "1"; the menu item id is 1.
        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        menuInfo.targetView = l1;
        
        activity.onCreateContextMenu(contextMenu,null, menuInfo);
        
        MockMenuItem menuItem = new MockMenuItem();
        menuItem.setItemId(1);
        menuItem.setMenuInfo(menuInfo);
        
        activity.onContextItemSelected(menuItem);
        
        // Calls the click handlers with a null parent at position 0, checking only that building
        // and starting the edit intents does not throw.
        activity.otherVehicleItemClick.onItemClick(null, l1, 0, 0);
        activity.pedestrianItemClick.onItemClick(null, l1, 0, 0);
    }

    @Test
    public void testDeletePedestrian() {
        assertThat(1,equalTo(pedestrianRepository.findAll().size()));
        assertThat(1,equalTo(pedestrianRepository.findAll().size()));

        // Deleting a pedestrian touches only its own repository.
        activity.pedestrianContextMenu.doDelete(1);
        
        assertThat(0,equalTo(pedestrianRepository.findAll().size()));
        assertThat(0,equalTo(pedestrianRepository.findAll().size()));

    }
}
