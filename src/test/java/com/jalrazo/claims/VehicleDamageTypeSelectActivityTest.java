/*
 * Tests the vehicle type screen with a mock inner-info repository and an empty intent. A new View
 * with an empty tag is clicked. The click path builds an intent with an empty action and sets type
 * 2, since the view's id is not the car button's. It then starts the activity and finishes the
 * screen under Robolectric.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehicleDamageTypeSelectActivityTest {

    private VehicleDamageTypeSelectActivity target;

	private Repository<VehicleInnerInfo> vehicleInnerInfoRepository = new MockRepository<VehicleInnerInfo>(
			VehicleInnerInfo.class);

    @Before
    public void setUp() throws Exception {
		ExtendableActivity.register(VehicleInnerInfo.class,
				vehicleInnerInfoRepository);
        target = Robolectric.buildActivity(VehicleDamageTypeSelectActivity.class).get();
        target.setIntent(new Intent());
    }

    @Test
    public void testOnCreate() {
        target.onCreate(null);
        View clickView = new View(target);
		clickView.setTag("");
        // The listener is called directly because the new view is not part of the layout.
        target.selectVehicle.onClick(clickView);
    }

}
