/*
 * Robolectric tests that run AccidentSummaryActivity against in-memory repositories. The
 * constructor makes one MockRepository per domain type. setUp seeds thirteen of them with a single
 * object built from DomainObjectValues, registers all seventeen with ExtendableActivity, and only
 * then calls onCreate by hand with a "model_id" of 1. The tests drive the email listener and the
 * activity-result callback and have no assertions, so they pass as long as nothing throws. Once
 * all tests have run, the external-storage directory is deleted recursively.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentSummaryReportActivityTest {


    /**
     * Concatenating with an empty string turns the external storage File into its path string;
     * tearDown deletes everything under it.
     */
    private static final String TEMP_PATH = Environment.getExternalStorageDirectory()+"";
    private static final File TEMP_DIR = new File(TEMP_PATH);

    /**
     * Built but not taken through its lifecycle in setUp, so each callback a test needs is invoked
     * directly.
     */
    private AccidentSummaryActivity target;

    /**
     * The accident, other-insurance, insurance-vehicle and passenger-driver repositories are
     * registered but left empty; the other thirteen each get one seeded object.
     */
    private MockRepository<Accident> accidentRepository;
    private MockRepository<OtherInsurance> otherInsuranceRepository;
    private MockRepository<SceneLocation> sceneLocationRepository;
    private MockRepository<VehicleDamageInfo> vehicleDamageRepository;
    private MockRepository<VehicleInnerInfo> vehicleInnerRepository;
    private MockRepository<Membership> membershipRepository;
    private MockRepository<Insurance> insurancerepository;
    private MockRepository<AccidentScene> sceneRepository;
    private MockRepository<AccidentVehicle> accidentVehicleRepository;
    private MockRepository<InsuranceVehicle> insuranceVehicleRepository;
    private MockRepository<OtherVehicle> otherVehicleRepository;
    private MockRepository<OtherDriver> otherDriverRepository;
    private MockRepository<Pedestrian> pedestrianRepository;
    private MockRepository<AccidentPoliceReport> policeReportRepository;
    private MockRepository<AccidentWitness> accidentWitnessRepository;
    private MockRepository<YourVehiclePassengerDriver> yourPassengerDriverRepository;
    private MockRepository<DamageProperty> damagePropertyRepository;


    /**
     * JUnit makes a new instance of this class for each test method, so every test starts from
     * freshly created, empty repositories.
     */
    public AccidentSummaryReportActivityTest() {
        accidentRepository = new MockRepository<Accident>(Accident.class);
        otherInsuranceRepository = new MockRepository<OtherInsurance>(OtherInsurance.class);
        sceneLocationRepository = new MockRepository<SceneLocation>(SceneLocation.class);
        vehicleDamageRepository = new MockRepository<VehicleDamageInfo>(VehicleDamageInfo.class);
        vehicleInnerRepository = new MockRepository<VehicleInnerInfo>(VehicleInnerInfo.class);
        membershipRepository = new MockRepository<Membership>(Membership.class);
        insurancerepository = new MockRepository<Insurance>(Insurance.class);
        sceneRepository = new MockRepository<AccidentScene>(AccidentScene.class);
        accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
        insuranceVehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
        otherVehicleRepository = new MockRepository<OtherVehicle>(OtherVehicle.class);
        otherDriverRepository = new MockRepository<OtherDriver>(OtherDriver.class);
        pedestrianRepository = new MockRepository<Pedestrian>(Pedestrian.class);
        policeReportRepository = new MockRepository<AccidentPoliceReport>(AccidentPoliceReport.class);
        accidentWitnessRepository = new MockRepository<AccidentWitness>(AccidentWitness.class);
        yourPassengerDriverRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);
        damagePropertyRepository = new MockRepository<DamageProperty>(DamageProperty.class);
    }


    @Before
    public void setUp() throws Exception {
        // buildActivity(...).get() only constructs the activity; onCreate is called at the end of
        // setUp, after all repositories are registered.
        this.target = Robolectric.buildActivity(AccidentSummaryActivity.class).get();
        // Each seeded object takes its field values from DomainObjectValues and goes into the
        // repository for its own type.
        AccidentVehicle accidentVehicle = new AccidentVehicle();
        accidentVehicle.setValues(DomainObjectValues.getAccidentVehicleValues());
        accidentVehicleRepository.insert(accidentVehicle);
        Membership membership = new Membership();
        membership.setValues(DomainObjectValues.getMembershipValues());
        membershipRepository.insert(membership);
        Insurance insurance = new Insurance();
        insurance.setValues(DomainObjectValues.getInsuranceValues());
        insurancerepository.insert(insurance);
        AccidentScene scene = new AccidentScene();
        scene.setValues(DomainObjectValues.getAccidentSceneValues());
        sceneRepository.insert(scene);
        OtherVehicle otherVehicle = new OtherVehicle();
        otherVehicle.setValues(DomainObjectValues.getOtherVehicleValues());
        otherVehicleRepository.insert(otherVehicle);
        OtherDriver otherDriver = new OtherDriver();
        otherDriver.setValues(DomainObjectValues.getOtherDriverValues());
        otherDriverRepository.insert(otherDriver);
        AccidentPoliceReport policeReport = new AccidentPoliceReport();
        policeReport.setValues(DomainObjectValues.getAccidentPoliceReport());
        policeReportRepository.insert(policeReport);
        Pedestrian pedestrian = new Pedestrian();
        pedestrian.setValues(DomainObjectValues.getPedestrian());
        pedestrianRepository.insert(pedestrian);
        DamageProperty damageProperty = new DamageProperty();
        damageProperty.setValues(DomainObjectValues.getDamageProperty());
        damagePropertyRepository.insert(damageProperty);
        AccidentWitness witness = new AccidentWitness();
        witness.setValues(DomainObjectValues.getAccidentWitness());
        accidentWitnessRepository.insert(witness);
        // These three objects are created first and filled and inserted afterwards; the order
        // inside this block does not change the result because each goes to a separate repository.
        VehicleDamageInfo damageInfo = new VehicleDamageInfo();
        VehicleInnerInfo innerInfo = new VehicleInnerInfo();
        SceneLocation sceneLocation = new SceneLocation();
        damageInfo.setValues(DomainObjectValues.getDamageInfo());
        innerInfo.setValues(DomainObjectValues.getInnerInfo());
        sceneLocation.setValues(DomainObjectValues.getSceneLocation());
        vehicleDamageRepository.insert(damageInfo);
        vehicleInnerRepository.insert(innerInfo);
        sceneLocationRepository.insert(sceneLocation);
        // register is static on ExtendableActivity, so each setUp registers all seventeen types
        // again with the repositories of the current test instance.
        ExtendableActivity.register(VehicleDamageInfo.class, vehicleDamageRepository);
        ExtendableActivity.register(VehicleInnerInfo.class, vehicleInnerRepository);
        ExtendableActivity.register(SceneLocation.class, sceneLocationRepository);
        ExtendableActivity.register(OtherInsurance.class, otherInsuranceRepository);
        ExtendableActivity.register(Membership.class, membershipRepository);
        ExtendableActivity.register(Insurance.class, insurancerepository);
        ExtendableActivity.register(AccidentScene.class, sceneRepository);
        ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);
        ExtendableActivity.register(InsuranceVehicle.class, insuranceVehicleRepository);
        ExtendableActivity.register(OtherVehicle.class, otherVehicleRepository);
        ExtendableActivity.register(OtherDriver.class, otherDriverRepository);
        ExtendableActivity.register(Pedestrian.class, pedestrianRepository);
        ExtendableActivity.register(AccidentPoliceReport.class, policeReportRepository);
        ExtendableActivity.register(AccidentWitness.class, accidentWitnessRepository);
        ExtendableActivity.register(YourVehiclePassengerDriver.class, yourPassengerDriverRepository);
        ExtendableActivity.register(DamageProperty.class, damagePropertyRepository);
        ExtendableActivity.register(Accident.class, accidentRepository);
        // The intent carries only "model_id" as the long 1; setIntent comes before onCreate so the
        // intent is in place when creation runs.
        Intent intent = new Intent();
        intent.putExtra("model_id", 1L);
        this.target.setIntent(intent);
        this.target.onCreate(null);
    }


    @AfterClass
    public static void tearDown() throws Exception {
        if(TEMP_DIR.exists())
            deleteFile(TEMP_DIR);
    }

    /**
     * Depth-first delete: children go first because File.delete only removes a directory once it
     * is empty.
     */
    private static void deleteFile(File file){
        // list() yields bare names, so each is resolved against the parent before checking whether
        // to recurse into it.
        for(String filename : file.list()){
            File newfile = new File(file, filename);
            if(newfile.isDirectory()){
                deleteFile(newfile);
            }else{
                newfile.delete();
            }
        }
        // The children are gone by this point, so the directory itself can be deleted; for the top
        // call that is TEMP_DIR.
        file.delete();
    }

    @Test
    public void testOnClickSendMail() {
        // onResume is called before the click, the same order the lifecycle uses after onCreate.
        this.target.onResume();
        // sendEmail is a listener field on the activity, reached directly from the test; the new
        // View is only the click argument. This first click runs with a membership on record.
        this.target.sendEmail.onClick(new View(target));
        // Emptying the membership repository makes the second click run with no membership stored.
        membershipRepository.deleteAll();
        this.target.sendEmail.onClick(new View(target));
    }

    @Test
    public void testOnActivityResult() {
        this.target.onResume();
        Intent intent = new Intent();
        // A one-element "model_values" array is the only extra; the request code and RESULT_OK go
        // straight to the callback.
        intent.putExtra("model_values", new String[] {"cc"});
        this.target.onActivityResult(8452, Activity.RESULT_OK, intent);
    }

}
