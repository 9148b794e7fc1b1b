package com.jalrazo.claims;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Membership;
import com.xtremelabs.robolectric.RobolectricTestRunner;
import com.xtremelabs.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Robolectric tests that the welcome dialog from onCreateDialog(1) closes on both its positive and
 * neutral buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentAssistActivityWelcomeTest {
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        final AccidentAssistActivity accidentAssist = new AccidentAssistActivity("aaaclaims.db");

        final MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
        ExtendableActivity.register(Membership.class, repository);
        // The database file is removed after the mock repository is registered and before
        // onCreate, so each run starts without a leftover file.
        new File("aaaclaims.db").delete();
        accidentAssist.setIntent(new Intent(Intent.CATEGORY_LAUNCHER));
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        // Only the dialog is kept; every test shows it again itself.
        dialog = accidentAssist.onCreateDialog(1);
    }

    @Test
    public void testAlertdialogLater() {
        dialog.show();
        ShadowAlertDialog sd = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertTrue(sd.isShowing());
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        Assert.assertTrue(sd.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        Assert.assertTrue(sd.hasBeenDismissed());
    }

    @Test
    public void testAlertdialogOK() {
        dialog.show();
        ShadowAlertDialog sd = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertTrue(sd.isShowing());
        Assert.assertTrue(sd.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
        Assert.assertTrue(sd.hasBeenDismissed());
    }

}
