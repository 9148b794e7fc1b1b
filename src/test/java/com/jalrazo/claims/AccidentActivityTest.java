/*
 * Tests the accident screen with mock SubmitedTow and Insurance repositories, registered before
 * onCreate because onCreate and the tow handler read them through getRepository. One test checks
 * that the tow button has a handler, and the other checks that the call button starts a phone
 * call.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.Button;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.ui.CallButton;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentActivityTest {

    private AccidentActivity accident;

    private MockRepository<SubmitedTow> submitedTowRepository = new MockRepository<SubmitedTow>(SubmitedTow.class);
    private MockRepository<Insurance> insuranceRepository = new MockRepository<Insurance>(Insurance.class);

    @Before
    public void setUp() throws Exception {
        accident = Robolectric.buildActivity(AccidentActivity.class).get();
        ExtendableActivity.register(SubmitedTow.class, submitedTowRepository);
        ExtendableActivity.register(Insurance.class, insuranceRepository);
        accident.onCreate(null);
    }

    @Test
    public void testOnNavigateToRequestATow() {
        // performClick returns true only when a click listener is attached, so this checks that
        // request_a_tow was wired in onCreate.
        Assert.assertTrue(((Button) accident.getView(R.id.request_a_tow)).performClick());
    }

    @Test
    public void testOnCall() {
        ((CallButton) accident.getView(R.id.call911)).performClick();
        // Robolectric records the started intent instead of dialing, so the test reads its action
        // from the shadow.
        Assert.assertEquals(Intent.ACTION_CALL, Shadows.shadowOf(accident).peekNextStartedActivity().getAction());
    }
}
