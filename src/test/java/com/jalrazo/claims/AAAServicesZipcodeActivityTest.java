/*
 * Checks that the ZIP form forwards a valid ZIP to the screen named by the action extra, and that
 * it starts nothing for an empty ZIP. Each test goes through setZipAndClickNext, which creates the
 * activity, types the ZIP, presses right, and returns the next started intent.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAAServicesZipcodeActivityTest {

    private static final String AAA_SERVICE_ZIP_CODE = "aaa_service_zip_code";

    private AAAServicesZipcodeActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AAAServicesZipcodeActivity.class).get();
    }

    private Intent setZipAndClickNext(String action, CharSequence zipCode) {
        // The action extra is in place before right() runs, since navigateToOfficeView builds the
        // next intent from it.
        activity.setIntent(new Intent(".AAAServicesZipcode").putExtra("action", action));
        activity.onCreate(null);
        EditText zipCodeField = (EditText) activity.findViewById(R.id.aaa_service_zip_code);
        zipCodeField.setText(zipCode);
        Shadows.shadowOf(activity).setCurrentFocus(zipCodeField);
        activity.right();
        // peekNextStartedActivity gives null when right() started nothing, which testInvalidInput
        // relies on.
        return Shadows.shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void testNavigateToAAAOffice() {
        final String action = ".AAAServicesOfficeAddress";
        final String zipCode = "92626";
        // Both the action and the ZIP extra must match for the assertion to pass.
        Assert.assertThat(setZipAndClickNext(action, zipCode), CoreMatchers.allOf(AndroidMatchers.matchAction(action), AndroidMatchers.matchExtra(AAA_SERVICE_ZIP_CODE, zipCode)));
    }
    @Test
    public void testNavigateToRequestAQuote() {
        final String action = ".AAAServicesRequestQuote";
        final String zipCode = "92626";
        Assert.assertThat(setZipAndClickNext(action, zipCode), CoreMatchers.allOf(AndroidMatchers.matchAction(action), AndroidMatchers.matchExtra(AAA_SERVICE_ZIP_CODE, zipCode)));
    }
    @Test
    public void testInvalidInput() {
        final String action = ".AAAServicesRequestQuote";
        final String zipCode = "";
        // An empty ZIP fails validation, so no activity is started.
        Assert.assertThat(setZipAndClickNext(action, zipCode), CoreMatchers.nullValue());
    }

}
