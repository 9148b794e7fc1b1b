/*
 * Robolectric test for YourVehicleAndPeopleActivity. setUp registers mock repositories for
 * InsuranceVehicle and AccidentVehicle with ExtendableActivity, inserts one insurance vehicle and
 * sets an intent with id 1. testNavigation drives onCreate and onPostResume by hand and then taps
 * the first list row. It has no assertions, so it passes as long as nothing throws.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceVehicle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehicleAndPeopleActivityTest {
    private YourVehicleAndPeopleActivity activity;
    private InsuranceVehicle yourVehicle = new InsuranceVehicle();
    private MockRepository<InsuranceVehicle> yourVehicleRepository = new MockRepository<InsuranceVehicle>(InsuranceVehicle.class);
    private MockRepository<AccidentVehicle> accidentVehicleRepository = new MockRepository<AccidentVehicle>(AccidentVehicle.class);
    Intent intent = new Intent();


    @Before
    public void setUp() throws Exception {
        // get() returns the activity without running its lifecycle, so the repositories and intent
        // are in place before the test calls onCreate.
        activity = Robolectric.buildActivity(YourVehicleAndPeopleActivity.class).get();
        ExtendableActivity.register(InsuranceVehicle.class, yourVehicleRepository);
        ExtendableActivity.register(AccidentVehicle.class, accidentVehicleRepository);
        yourVehicle.setValues(DomainObjectValues.getInsuranceVehicle());
        yourVehicleRepository.insert(yourVehicle);
        Intent intent = new Intent();
        intent.putExtra("id",(long)1);
        activity.setIntent(intent);
    }

    @Test
    public void testNavigation(){
        activity.onCreate(null);
        activity.onPostResume();
      LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
     // The clicked row is a layout holding three TextViews, with position 0 and id 0.
     activity.onNavigatelistener.onItemClick(null,linearLayout,0,0);
    }

}
