/*
 * Robolectric tests of the car damage screen that use in-memory mock repositories for inner-info
 * and damage records. setUp registers them before creating the activity, because onCreate already
 * looks both repositories up; the empty intent gives a blank model. The tests drive lifecycle and
 * click paths and pass as long as nothing throws.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehicleDamageCarActivityTest {

    private VehicleDamageCarActivity target;

	private Repository<VehicleInnerInfo> vehicleInnerInfoRepository = new MockRepository<VehicleInnerInfo>(
			VehicleInnerInfo.class);

	private Repository<VehicleDamageInfo> vehicleDamageInfoRepository = new MockRepository<VehicleDamageInfo>(
			VehicleDamageInfo.class);

    @Before
    public void setUp() throws Exception {
		ExtendableActivity.register(VehicleInnerInfo.class,
				vehicleInnerInfoRepository);
		ExtendableActivity.register(VehicleDamageInfo.class,
				vehicleDamageInfoRepository);
        target = Robolectric.buildActivity(VehicleDamageCarActivity.class).get();
        target.setIntent(new Intent());
        target.onCreate(null);
    }

    @Test
    public void testOnCreate() {
        // Not finishing, so this pause binds views but skips saving.
        target.onPause();
        ((RelativeLayout)
                target.findViewById(R.id.car_back_layout)).getChildAt(7).performClick();
        target.right();
        target.findViewById(R.id.takePhoto).performClick();
    }

    @Test
    public void testOnPauseFinish() {
    	// Calling finish first makes isFinishing true, so onPause takes the save path.
    	target.finish();
    	target.onPause();
    }
}
