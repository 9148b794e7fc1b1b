/*
 * Checks that the help screen can be created from an empty intent; onCreate is called directly,
 * and the test passes as long as no exception is thrown.
 */
package com.jalrazo.claims;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class VehicleDamageInstructionActivityTest {

    private VehicleDamageInstructionActivity target;

    @Before
    public void setUp() throws Exception {
        target = Robolectric.buildActivity(VehicleDamageInstructionActivity.class).get();
        target.setIntent(new Intent());
    }

    @Test
    public void testOnCreate() {
        target.onCreate(null);

    }
}
