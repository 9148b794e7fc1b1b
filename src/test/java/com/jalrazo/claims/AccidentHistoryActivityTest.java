/*
 * Robolectric tests for the accident history screen. setUp registers one mock repository per
 * domain class with ExtendableActivity, seeds one accident and one other vehicle, then runs
 * onCreate by hand and keeps a shadow of the history list. The tests open an accident's details
 * from the list, load with no accidents, delete through the context menu, and drive context-menu
 * selection and item clicks. They also check that isAccidentEmpty reports false once any single
 * related record exists. Several tests have no asserts and only need their calls to complete
 * without throwing.
 */
package com.jalrazo.claims;

import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.service.AaaService;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListView;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentHistoryActivityTest extends AaaService{
    private AccidentHistoryActivity target;
    private ShadowListView listView;
    /**
     * Domain objects filled from DomainObjectValues and inserted into the matching mock repository
     * by setUp or by testIsAccidentEmpty.
     */
    private Accident accident = new Accident();
    private OtherVehicle otherVehicle = new OtherVehicle();
    private AccidentVehicle accidentVehicle = new AccidentVehicle();
    private AccidentScene accidentScene = new AccidentScene();
    private AccidentWitness accidentWitness = new AccidentWitness();
    private AccidentPoliceReport accidentPoliceReport = new AccidentPoliceReport();
    private DamageProperty damageProperty = new DamageProperty();
    private AccidentPhoto accidentPhoto = new AccidentPhoto();
    /**
     * One in-memory repository per domain class, each handed to ExtendableActivity.register in
     * setUp.
     */
    private MockRepository<Accident> accidentRepository = new MockRepository<Accident>(
            Accident.class);
    private MockRepository<OtherVehicle> otherVehicleRepository = new MockRepository<OtherVehicle>(
            OtherVehicle.class);
    private MockRepository<AccidentVehicle> vehicleRepository = new MockRepository<AccidentVehicle>(
            AccidentVehicle.class);
    private MockRepository<AccidentScene> sceneRepository = new MockRepository<AccidentScene>(
            AccidentScene.class);
    private MockRepository<AccidentWitness> witnessRepository = new MockRepository<AccidentWitness>(
            AccidentWitness.class);
    private MockRepository<AccidentPoliceReport> policeReportRepository = new MockRepository<AccidentPoliceReport>(
            AccidentPoliceReport.class);
    private MockRepository<DamageProperty> damagePropertyRepository = new MockRepository<DamageProperty>(
            DamageProperty.class);
    private MockRepository<AccidentPhoto> photoRepository = new MockRepository<AccidentPhoto>(
            AccidentPhoto.class);
    private MockContextMenu contextMenu;

    @Before
    public void setUp() throws Exception {
        // buildActivity(...).get() creates the activity without running its lifecycle, so the
        // repositories are registered and seeded before onCreate(null) is invoked below.
        target = Robolectric.buildActivity(AccidentHistoryActivity.class).get();
        contextMenu = new MockContextMenu();
        ExtendableActivity.register(Accident.class, accidentRepository);
        ExtendableActivity.register(OtherVehicle.class, otherVehicleRepository);
        ExtendableActivity.register(AccidentVehicle.class, vehicleRepository);
        ExtendableActivity.register(AccidentScene.class, sceneRepository);
        ExtendableActivity.register(AccidentWitness.class, witnessRepository);
        ExtendableActivity.register(AccidentPoliceReport.class,
                                                          policeReportRepository);
        ExtendableActivity.register(DamageProperty.class,
                                                          damagePropertyRepository);
        ExtendableActivity.register(AccidentPhoto.class, photoRepository);
        // The accident and other vehicle seeded here are the data every test starts from.
        accident.setValues(DomainObjectValues.getAccidentValues());
        accidentRepository.insert(accident);
        otherVehicle.setValues(DomainObjectValues.getOtherVehicleValues());
        otherVehicleRepository.insert(otherVehicle);
        target.onCreate(null);

        // The shadow lets tests create the list's row views and click them without a real layout
        // pass.
        listView = Shadows.shadowOf((ListView) target.findViewById(R.id.accident_history_list));
    }

    @Test
    public void testOnPageLoad() {
        // After resuming, populateItems creates the row views so row 0 can be clicked; that click
        // must start an activity with the .AccidentDetails action.
        target.onPostResume();
        listView.populateItems();
        listView.performItemClick(0);
        Assert.assertThat(".AccidentDetails", CoreMatchers.equalTo(Shadows.shadowOf(target)
                .peekNextStartedActivity().getAction()));
    }

    @Test
    public void testOnNoAccident() {
        // With the accident repository emptied, a fresh activity is created and resumed; the test
        // has no asserts and passes if neither step throws.
        accidentRepository.deleteAll();
        target = Robolectric.buildActivity(AccidentHistoryActivity.class).get();
        target.onCreate(null);
        target.onPostResume();
    }

    @Test
    public void testOnDelete() {
        Assert.assertThat(1, CoreMatchers.equalTo(accidentRepository.findAll().size()));
        // The seeded accident is expected under id 1, so deleting that id takes the count from one
        // to zero.
        target.contextMenu.doDelete(1L);
        Assert.assertThat(0, CoreMatchers.equalTo(accidentRepository.findAll().size()));
    }

    @Test
    public void testOnContextItemSelected() {
        target.onPostResume();
        // A row built by hand, a layout holding one text view with a date, serves as the context
        // menu's target view at position 0.
        TextView t1 = new TextView(target);
        t1.setText("06/20/2011");
        LinearLayout l1 = new LinearLayout(target);
        l1.addView(t1);
        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        menuInfo.targetView = l1;
        target.onCreateContextMenu(contextMenu, null, menuInfo);
        MockMenuItem menuItem = new MockMenuItem();
        // Item id 1 is selected with the same menu info, and then the navigate listener clicks the
        // same row; nothing is asserted, so the test only needs these calls to finish.
        menuItem.setItemId(1);
        menuItem.setMenuInfo(menuInfo);
        target.onContextItemSelected(menuItem);
        target.onNavigatelistener.onItemClick(null, l1, 0, 0);
    }

    @Test
    public void testIsAccidentEmpty() {
        // Each block clears every related repository, inserts one record of a single kind, and
        // expects the accident to count as not empty. The accident itself stays, because
        // initialRelatedDB leaves accidentRepository alone.
        initialRelatedDB();
        otherVehicle.setValues(DomainObjectValues.getOtherVehicleValues());
        otherVehicleRepository.insert(otherVehicle);
        // The id is passed as text, made by joining it onto an empty string.
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        accidentVehicle.setValues(DomainObjectValues
                .getAccidentVehicleValues());
        vehicleRepository.insert(accidentVehicle);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        accidentScene.setValues(DomainObjectValues.getAccidentSceneValues());
        sceneRepository.insert(accidentScene);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        accidentWitness.setValues(DomainObjectValues.getAccidentWitness());
        witnessRepository.insert(accidentWitness);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        accidentPoliceReport.setValues(DomainObjectValues
                .getAccidentPoliceReport());
        policeReportRepository.insert(accidentPoliceReport);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        damageProperty.setValues(DomainObjectValues.getDamageProperty());
        damagePropertyRepository.insert(damageProperty);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
        initialRelatedDB();
        accidentPhoto.setValues(DomainObjectValues.getDamageProperty());
        photoRepository.insert(accidentPhoto);
        Assert.assertFalse(target.isAccidentEmpty("" + accident.getId()));
    }

    /**
     * Empties all seven related repositories but not the accident one.
     */
    protected void initialRelatedDB() {
        otherVehicleRepository.deleteAll();
        vehicleRepository.deleteAll();
        sceneRepository.deleteAll();
        witnessRepository.deleteAll();
        policeReportRepository.deleteAll();
        damagePropertyRepository.deleteAll();
        photoRepository.deleteAll();
    }

}
