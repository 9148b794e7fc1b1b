/*
 * Robolectric tests for the details screen's section markers and navigation. setUp registers mock
 * repositories for the accident and seven section types and stores one AccidentVehicle and one
 * Accident built from DomainObjectValues. It also gives the activity an empty intent. Each test
 * calls onCreate and onPostResume by hand, then checks the vehicle arrow's visibility or the
 * action of the next intent recorded by the shadow activity. ExtendableActivity.register is called
 * on the class, so setUp registers fresh mocks before each test uses the activity.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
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

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentDetailsActivityTest extends AaaService {

    private AccidentDetailsActivity target;
    private ImageView vehicle_left;
    private OtherVehicle vehicle = new OtherVehicle();
    private MockRepository<OtherVehicle> vehicleRepository;
    private MockRepository<AccidentScene> sceneRepository;
    private MockRepository<AccidentPoliceReport> policeRepository;
    private MockRepository<AccidentWitness> witnessRepository;
    private MockRepository<AccidentVehicle> accidentVehicleRepository;
    private Repository<DamageProperty> damagePropertyRepository;
    private Repository<AccidentPhoto> photoRepository;
    Accident accident;
    ShadowListView listView;

    private MockRepository<Accident> repository;
    

    @Before
    public void setUp() throws Exception {
        // buildActivity(...).get() returns the activity without running lifecycle callbacks, which
        // is why each test calls onCreate and onPostResume itself.
        target = Robolectric.buildActivity(AccidentDetailsActivity.class).get();

        vehicleRepository = new MockRepository<OtherVehicle>(OtherVehicle.class);
        sceneRepository = new MockRepository<AccidentScene>(AccidentScene.class);
        policeRepository = new MockRepository<AccidentPoliceReport>(AccidentPoliceReport.class);
        witnessRepository = new MockRepository<AccidentWitness>(AccidentWitness.class);
        accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
        
        AccidentVehicle  accidentVehicle = new AccidentVehicle();
        accidentVehicle.setValues(DomainObjectValues.getAccidentVehicleValues());
        // A stored AccidentVehicle makes the vehicle section count as filled from the start.
        // testHaveVehicleThenNone depends on this.
        accidentVehicleRepository.insert(accidentVehicle);
        
        damagePropertyRepository = new MockRepository<DamageProperty>(DamageProperty.class);
        photoRepository = new MockRepository<AccidentPhoto>(AccidentPhoto.class);
        
        repository = new MockRepository<Accident>(Accident.class);

        ExtendableActivity.register(Accident.class, repository);
        ExtendableActivity.register(AccidentScene.class, sceneRepository);
        ExtendableActivity.register(OtherVehicle.class, vehicleRepository);
        ExtendableActivity.register(AccidentPoliceReport.class, policeRepository);
        ExtendableActivity.register(AccidentWitness.class, witnessRepository);
        ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);
        ExtendableActivity.register(DamageProperty.class, damagePropertyRepository);
        ExtendableActivity.register(AccidentPhoto.class, photoRepository);
        accident = new Accident();
        accident.setValues(DomainObjectValues.getAccidentValues());
        repository.insert(accident);
        
        // The intent must be set before onCreate, since findModelByIntent reads it there.
        target.setIntent(new Intent());
    }
    
    @Test
    public void testHaveVehicleThenNone() {
    	target.onCreate(null);
        vehicle_left = (ImageView) target.findViewById(R.id.accident_details_vehicle_left);
        // The markers are computed in onPostResume, so the visibility is only meaningful after
        // this call.
        target.onPostResume();
        
        // This asserts VISIBLE with the vehicle record present and INVISIBLE after deleteAll.
        Assert.assertEquals(ImageView.VISIBLE, vehicle_left.getVisibility());
        
        accidentVehicleRepository.deleteAll();
        // A second onPostResume reruns every section query, this time against the emptied
        // AccidentVehicle repository.
        target.onPostResume();
        
        Assert.assertEquals(ImageView.INVISIBLE, vehicle_left.getVisibility());
    }
    
    @Test
    public void testHaveVehicle() {
    	// Here both this OtherVehicle and the AccidentVehicle from setUp are stored, and either
    	// one alone satisfies the vehicle condition.
    	vehicle.setValues(DomainObjectValues.getOtherVehicleValues());
        vehicleRepository.insert(vehicle);
        
    	target.onCreate(null);
    	vehicle_left = (ImageView) target.findViewById(R.id.accident_details_vehicle_left);
    	target.onPostResume();
        
        Assert.assertEquals(ImageView.VISIBLE, vehicle_left.getVisibility());
    }
    
    @Test
    public void testOnClickNavi() {
    	target.onCreate(null);
    	target.onPostResume();
    	// Setting an id other than -1 gets the listener past its -1 check; otherwise no activity
    	// would start.
    	target.getModel().setId(1L);
    	// sceneRepository is empty, so the listener takes its else branch and starts the intent
    	// returned by getModel().copyTo.
    	target.navigateToAccidentScene.onClick(new View(target));
    	
    	Assert.assertEquals(".AccidentScene", Shadows.shadowOf(target).peekNextStartedActivity().getAction());
    }
    
    @Test
    public void testOnClickNaviToPoliceReport() {
    	target.onCreate(null);
    	target.onPostResume();
    	target.getModel().setId(1L);
    	
    	// policeRepository is empty, so no model_id extra is added and only the accident is copied
    	// into the intent.
    	target.navigateToAccidentPoliceReport.onClick(new View(target));
    	Assert.assertEquals(".AccidentPoliceyReportWitness", Shadows.shadowOf(target).peekNextStartedActivity().getAction());
    	
    	// The summary listener is only exercised here; the intent it starts is not checked.
    	target.navigateToSummaryReport.onClick(new View(target));
    }
}
