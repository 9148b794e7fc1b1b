/*
 * Tests the motorbike damage screen with mock repositories for inner info, plain damage records
 * and motor damage records. All three are registered before the activity is built, since onCreate
 * and loadDamageInfo read from them. Unlike the car test, onCreate is called inside the test
 * rather than in setUp, so the click below runs on a freshly created screen.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleDamageMotorInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehicleDamageMotorActivityTest {

    private VehicleDamageMotorActivity target;

	private Repository<VehicleDamageInfo> vehicleDamageInfoRepository = new MockRepository<VehicleDamageInfo>(
			VehicleDamageInfo.class);

	private Repository<VehicleDamageMotorInfo> vehicleDamageMotorInfoRepository = new MockRepository<VehicleDamageMotorInfo>(
			VehicleDamageMotorInfo.class);

	private Repository<VehicleInnerInfo> vehicleInnerInfoRepository = new MockRepository<VehicleInnerInfo>(
			VehicleInnerInfo.class);

    @Before
    public void setUp() throws Exception {
    	ExtendableActivity.register(VehicleInnerInfo.class,
				vehicleInnerInfoRepository);
    	ExtendableActivity.register(VehicleDamageInfo.class,
				vehicleDamageInfoRepository);
    	ExtendableActivity.register(VehicleDamageMotorInfo.class,
				vehicleDamageMotorInfoRepository);
        target = Robolectric.buildActivity(VehicleDamageMotorActivity.class).get();
        target.setIntent(new Intent());
    }

    @Test
    public void testOnCreate() {
        target.onCreate(null);
		RelativeLayout motorBackLayout = (RelativeLayout) target
						.findViewById(R.id.motor_back_layout);
		// Clicks a damage-area view by its child index in motor_back_layout.
		motorBackLayout
				.getChildAt(2).performClick();
		// The clicked area view must still be visible after the click.
		Assert.assertEquals(View.VISIBLE, motorBackLayout
				.getChildAt(2).getVisibility());
		// Runs the motor repository lookup directly; its result is not checked.
		target.loadDamageInfo();
    }
}
