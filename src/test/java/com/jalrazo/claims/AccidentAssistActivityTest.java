/*
 * Robolectric tests for AccidentAssistActivity that use a relative database file and mock
 * Membership and Insurance repositories. setUp builds the activity, registers the mocks, runs
 * onCreate with a launcher intent, then points the membership repository at a fresh Membership and
 * initialises Encryptor with a salt. Individual tests create or delete the database file and set
 * stored passwords to steer onCreate into each State, or call listeners through the
 * package-private getters. The static reminder is re-armed in setUp because tests can leave it
 * cleared.
 */
package com.jalrazo.claims;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import android.view.View;
import android.widget.EditText;

import com.jalrazo.claims.AccidentAssistActivity.DialogType;
import com.jalrazo.claims.AccidentAssistActivity.State;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.impl.SqliteHelper;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.utils.Encryptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentAssistActivityTest {
    /**
     * Relative path handed to the activity, so the existence checks in onCreate follow dbFile
     * rather than SqliteHelper.DB_FILE.
     */
    public static final String DATABASE = "aaaclaims.db";
    private static final File dbFile = new File(DATABASE);

    private AccidentAssistActivity accidentAssist;
    private Membership membership = null;

    private MockRepository<Membership> repository = null;
    private MockRepository<Insurance> insuranceRepository = null;

    @Before
    public void setUp() throws Exception {
        // The same object is later set as the repository's domainObject, so tests change the
        // activity's view of the membership by mutating it.
        membership = new Membership();
        // Uses a relative database path, so the file checks follow dbFile.
        accidentAssist = ActivityController.of(new AccidentAssistActivity(DATABASE)).get();

        // Any RuntimeException from this early init is swallowed; Encryptor is initialised again
        // at the end of setUp once a salt is set.
        try {
            Encryptor.init(accidentAssist);
        } catch (RuntimeException ex) {

        }

        accidentAssist.rememberToShowReminder();
        repository = new MockRepository<Membership>(Membership.class);
        ExtendableActivity.register(Membership.class, repository);

        insuranceRepository = new MockRepository<Insurance>(Insurance.class);
        ExtendableActivity.register(Insurance.class, insuranceRepository);

        // The launcher category makes onCreate re-arm the reminder.
        accidentAssist.setIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        accidentAssist.onCreate(null);

        repository.domainObject = membership;
        Encryptor.setSaltForPassword("fake salt");
        Encryptor.init(accidentAssist);
    }

    @AfterClass
    public static void afterClass() {
        // Runs once after all tests, removing the relative database file some tests create.
        dbFile.delete();
    }

    @Test
    public void testOnCreateWithNoDB() {
        // The reminder is armed first, but onCreate clears it because the file was just deleted,
        // so showReminder returns false.
        accidentAssist.rememberToShowReminder();
        dbFile.delete();
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        assertEquals(State.WELCOME, accidentAssist.getState());

        Assert.assertThat(accidentAssist.showReminder(), is(false));
    }

    @Test
    public void doShowReminer() {
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        // An incomplete profile shows the reminder once, then false; onDestroy re-arms it, so the
        // third call is true again.
        accidentAssist.rememberToShowReminder();
        Assert.assertThat(membership.isCompleted(), is(false));
        Assert.assertThat(accidentAssist.showReminder(), is(true));
        Assert.assertThat(accidentAssist.showReminder(), is(false));
        accidentAssist.onDestroy();
        Assert.assertThat(accidentAssist.showReminder(), is(true));

    }

    @Test
    public void skippingReminer() {
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        accidentAssist.rememberToShowReminder();
        // A completed profile keeps showReminder false even though the reminder is armed.
        membership.setValues(DomainObjectValues.getMembershipValues());
        Assert.assertThat(membership.isCompleted(), is(true));
        Assert.assertThat(accidentAssist.showReminder(), is(false));

    }

    @Test
    public void testOnCreateWithDBAndPassword() throws IOException {
        // The file exists and a password is stored, so onCreate selects PASSWORD.
        dbFile.createNewFile();

        Encryptor.setValue(R.id.membership_password, "test");

        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        assertEquals(State.PASSWORD, accidentAssist.getState());
    }

    @Test
    public void testOnCreateWithDBAndNoPassword() throws IOException {
        dbFile.createNewFile();
        // An empty password with an existing file leads to MAIN_MENU.
        membership.set(R.id.membership_password, "");

        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        assertEquals(State.MAIN_MENU, accidentAssist.getState());
    }

    @Test
    public void testOnResumeForWelcome() {
        accidentAssist.onCreate(null);
        accidentAssist.setState(State.WELCOME);
        accidentAssist.onResume();
        // The welcome layout is checked through the shadow's content view.
        View newView = Shadows.shadowOf(accidentAssist).getContentView();

        assertNotNull(newView.findViewById(R.id.welcome_yes_button));
        assertNotNull(newView.findViewById(R.id.welcome_no_button));
    }

    @Test
    public void testOnResumeForPassword() {
        accidentAssist.onCreate(null);
        accidentAssist.setState(State.PASSWORD);
        accidentAssist.onResume();

        assertNotNull(accidentAssist.findViewById(R.id.login_button));
        assertNotNull(accidentAssist.findViewById(R.id.login_password_hint));
        assertNotNull(accidentAssist.findViewById(R.id.login_reset_button));
    }

    @Test
    public void testOnResumeForMainMenu() {
        accidentAssist.onCreate(null);
        accidentAssist.setState(State.MAIN_MENU);

        accidentAssist.onResume();
        assertEquals(State.MAIN_MENU, accidentAssist.getState());
    }

    @Test
    public void testCommonListener() {
        accidentAssist.onCreate(null);
        accidentAssist.onResume();
        // Nothing is asserted; the test passes as long as the listeners and dialog creation throw
        // nothing.
        accidentAssist.getWelcomeClickListenerYes().onClick(null);
        accidentAssist.getWelcomeClickListenerNo().onClick(null);

        accidentAssist.showDialog(DialogType.PASSWORD_HINT.ordinal());
        accidentAssist.showDialog(DialogType.PROFILE_RESET.ordinal());
    }

    @Test
    public void testLoginButtonListenerWithCorrectPassword() {
        // The stored password is the encrypted form, which comparePassword checks the typed text
        // against.
        Encryptor.setValue(R.id.membership_password, Encryptor.encryptPassword("test"));
        membership.set(R.id.membership_password, "test");
        accidentAssist.onCreate(null);
        accidentAssist.setState(State.PASSWORD);
        accidentAssist.onResume();
        EditText passWord = (EditText) accidentAssist.findViewById(R.id.membership_password);
        passWord.setText("test");
        // Gives the activity a focused view before the listener's hideSoftInput call.
        Shadows.shadowOf(accidentAssist).setCurrentFocus(accidentAssist.findViewById(R.id.membership_password));
        accidentAssist.getLoginButtonListener().onClick(null);
        assertEquals(State.MAIN_MENU, accidentAssist.getState());
    }

    @Test
    public void testLoginButtonListenerWithWrongPassword() {
        // The stored value differs from the typed text, so the WRONG_PASSWORD dialog shows and the
        // state stays PASSWORD.
        Encryptor.setValue(R.id.membership_password, "123123");
        accidentAssist.onCreate(null);
        accidentAssist.setState(State.PASSWORD);
        accidentAssist.onResume();
        View newView = Shadows.shadowOf(accidentAssist).getContentView();
        EditText passWord = (EditText) newView.findViewById(R.id.membership_password);

        passWord.setText("123456");
        accidentAssist.getLoginButtonListener().onClick(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(State.PASSWORD, accidentAssist.getState());
    }

    @Test
    public void testResetProfileListener() throws IOException {
        membership.set(R.id.membership_first_name, "Jack");
        // Uses SqliteHelper.DB_FILE, since resetProfile deletes through SqliteHelper.resetDB
        // rather than the test's relative path; parent directories are created first.
        File file = new File(SqliteHelper.DB_FILE);
        file.getParentFile().mkdirs();
        file.createNewFile();
        accidentAssist.getResetProfileListener().onClick(new AlertDialog.Builder(accidentAssist).create(), 0);
        assertFalse(file.exists());
    }

    @Test
    public void resetProfileShouldDeleteMembershipAndAllInsurance() throws IOException {
        membership.setValues(DomainObjectValues.getMembershipValues());
        membership.setResources(accidentAssist.getResources());
        insuranceRepository.insert(new Insurance());
        // The address is assembled from the sample membership values and only resolves once
        // resources are set.
        assertEquals("Street Line 1 Street Line 2 city Alabama", membership.get(R.id.address));
        File file = new File(SqliteHelper.DB_FILE);
        file.getParentFile().mkdirs();
        file.createNewFile();
        accidentAssist.resetProfile();
        assertFalse(file.exists());
    }

    @Test
    public void testDialogNavigationListener() {
        // Only checks that starting the profile screen and dismissing the dialog throw nothing.
        accidentAssist.new StartMyProfileOnClick().onClick(new AlertDialog.Builder(accidentAssist).create(), 0);

    }

    @Test
    public void notAaaMembership() {
        // Relies on setUp's onCreate and calls onResume repeatedly, so updateLayout re-reads the
        // shared membership each time.
        accidentAssist.setState(State.MAIN_MENU);
        accidentAssist.onResume();
        assertFalse(repository.findOne().isMembershipVerified());
        assertEquals(accidentAssist.findViewById(R.id.not_aaa_member).getVisibility(), View.VISIBLE);


        // Full sample values verify the membership, which hides the banner.
        membership.setValues(DomainObjectValues.getMembershipValues());
        accidentAssist.onResume();
        assertTrue(repository.findOne().isMembershipVerified());
        assertEquals(accidentAssist.findViewById(R.id.not_aaa_member).getVisibility(), View.GONE);

        // Clearing the primary phone makes the membership unverified again, so the banner
        // reappears.
        membership.set(R.id.membership_primary_phone, "");
        accidentAssist.onResume();
        assertFalse(repository.findOne().isMembershipVerified());
        assertEquals(accidentAssist.findViewById(R.id.not_aaa_member).getVisibility(), View.VISIBLE);
    }
}
