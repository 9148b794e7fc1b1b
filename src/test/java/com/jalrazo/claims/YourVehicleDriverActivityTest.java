/*
 * Robolectric smoke test for YourVehicleDriverListActivity. setUp registers empty mock
 * repositories for YourVehiclePassengerDriver and InsuranceDriver and sets an intent with id 1.
 * testOnCreate only calls onCreate and passes if it does not throw.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class YourVehicleDriverActivityTest {
    private YourVehicleDriverListActivity activity;
    private MockRepository<YourVehiclePassengerDriver> yourRepository = new MockRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class);
    private MockRepository<InsuranceDriver> yourInsuranceDriverRepository = new MockRepository<InsuranceDriver>(InsuranceDriver.class);

    @Before
    public void setUp() throws Exception {
        // get() skips the lifecycle, so registration and the intent are set before the test calls
        // onCreate itself.
        activity = Robolectric.buildActivity(YourVehicleDriverListActivity.class).get();
        ExtendableActivity.register(YourVehiclePassengerDriver.class, yourRepository);
        ExtendableActivity.register(InsuranceDriver.class, yourInsuranceDriverRepository);
        Intent intent = new Intent();
        intent.putExtra("id",(long)1);
        activity.setIntent(intent);
    }

    @Test
    public void testOnCreate(){
        activity.onCreate(null);
    }

}
