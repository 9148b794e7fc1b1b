package com.jalrazo.claims;

import android.content.Intent;

import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehicleDamageInstructionActivityTest {

    private VehicleDamageInstructionActivity target;

    @Before
    public void setUp() throws Exception {
        target = new VehicleDamageInstructionActivity();
        target.setIntent(new Intent());
    }

    @Test
    public void testOnCreate() {
        target.onCreate(null);

    }
}
