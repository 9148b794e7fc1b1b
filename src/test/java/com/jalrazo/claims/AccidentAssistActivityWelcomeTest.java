/*
 * Robolectric tests that drive the welcome dialog of AccidentAssistActivity through its buttons.
 * setUp builds the activity over a named database file, registers a mock Membership repository and
 * deletes that file. It then runs onCreate and onResume by hand with a launcher intent and asks
 * for the WELCOME dialog by its enum ordinal. Each test shows that dialog, clicks one button,
 * drains the main looper and checks for dismissal.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Membership;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Robolectric tests that the welcome dialog closes on both its positive and
 * neutral buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AccidentAssistActivityWelcomeTest {
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        final AccidentAssistActivity accidentAssist = ActivityController.of(new AccidentAssistActivity("aaaclaims.db")).get();

        final MockRepository<Membership> repository = new MockRepository<Membership>(Membership.class);
        // The mock is registered before onCreate so that the activity's Membership lookups reach
        // it.
        ExtendableActivity.register(Membership.class, repository);
        // Removes any file of that name left by an earlier run before onCreate executes.
        new File("aaaclaims.db").delete();
        accidentAssist.setIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        // onCreateDialog is called directly, so the dialog is built but not shown; each test shows
        // it itself.
        dialog = accidentAssist.onCreateDialog(AccidentAssistActivity.DialogType.WELCOME.ordinal());
    }

    @Test
    public void testAlertdialogLater() {
        dialog.show();
        AlertDialog alertDialog = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertTrue(alertDialog.isShowing());
        // performClick returns true only when a click listener ran, so this assertion also proves
        // the button is wired.
        Assert.assertTrue(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Idling runs any tasks the click posted to the main looper before dismissal is checked.
        ShadowLooper.idleMainLooper();
        Assert.assertTrue(Shadows.shadowOf(alertDialog).hasBeenDismissed());
    }

    @Test
    public void testAlertdialogOK() {
        dialog.show();
        AlertDialog alertDialog = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertTrue(alertDialog.isShowing());
        Assert.assertTrue(alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
        ShadowLooper.idleMainLooper();
        Assert.assertTrue(Shadows.shadowOf(alertDialog).hasBeenDismissed());
    }

}
