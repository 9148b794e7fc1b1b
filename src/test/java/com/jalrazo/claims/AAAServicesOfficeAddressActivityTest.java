package com.jalrazo.claims;

import android.content.Intent;

import com.xtremelabs.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAAServicesOfficeAddressActivityTest {
    private AAAServicesOfficeAddressActivity activity;
    @Before
    public void setUp() throws Exception {
        activity = new AAAServicesOfficeAddressActivity();
    }

    @Test
     public void testOnCreate(){
        // The empty intent has no ZIP extra, so onCreate goes down the location path.
        activity.setIntent(new Intent());
        activity.onCreate(null);
        activity.positive();
    }
}
