/*
 * Smoke test that creates the office activity with an empty intent, so the location branch runs,
 * then calls positive; it passes if nothing throws.
 */
package com.jalrazo.claims;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAAServicesOfficeAddressActivityTest {
    private AAAServicesOfficeAddressActivity activity;
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AAAServicesOfficeAddressActivity.class).get();
    }

    @Test
     public void testOnCreate(){
        activity.setIntent(new Intent());
        activity.onCreate(null);
        activity.positive();
    }
}
