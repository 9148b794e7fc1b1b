/*
 * Home screen activity that shows one of three screens: a welcome screen, a password prompt or the
 * main menu. onCreate picks the State from whether the database file exists, whether a password is
 * stored and whether MyApp's login flag is set. onResume then inflates the matching layout and
 * attaches that screen's click listeners from maps filled in the constructor. Dialogs are
 * identified by DialogType ordinals and built in onCreateDialog. A static reminder field, shared
 * by all instances, holds the pending profile reminder: it is re-armed on launcher start and on
 * destroy, and cleared once shown or on first run.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.jalrazo.claims.dao.impl.SqliteHelper;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.DismissOnClick;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.utils.Encryptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AccidentAssistActivity extends NavigationActivity<Membership> {

    /**
     * Defaults to SqliteHelper.DB_FILE; the package-private constructor can replace it. onCreate
     * treats a missing file at this path as a first run.
     */
    private String database = SqliteHelper.DB_FILE;
    /**
     * Static, so one pending reminder is shared by all instances; NULL_DIALOG means nothing is
     * pending.
     */
    private static DialogType reminder = DialogType.PROFILE_INCOMPLETE_REMINDER;
    private MyApp myapp;

    /**
     * Ordinals double as dialog ids for showDialog and are decoded in onCreateDialog, so
     * reordering constants changes the ids; NULL_DIALOG (ordinal 0) produces no dialog.
     */
    public static enum DialogType {
        NULL_DIALOG, PROFILE_INCOMPLETE_REMINDER, WELCOME, PASSWORD_HINT, PROFILE_RESET, WRONG_PASSWORD, PROFILE_RESET_COMPLETED
    }


    enum State {WELCOME, PASSWORD, MAIN_MENU}

    private State state;

    State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    /**
     * Field initializers run after super returns, so the maps and listeners declared further down
     * already exist here. A null argument keeps the default database path.
     */
    AccidentAssistActivity(String database) {
        super(Membership.class);
        welcomeBindings.put(R.id.welcome_yes_button, welcomeClickListenerYes);
        welcomeBindings.put(R.id.welcome_no_button, welcomeClickListenerNo);

        passwordBindings.put(R.id.login_button, loginButtonListener);
        passwordBindings.put(R.id.login_password_hint, showDialogOnclick(DialogType.PASSWORD_HINT));
        passwordBindings.put(R.id.login_reset_button, showDialogOnclick(DialogType.PROFILE_RESET));
        if (database != null) {
            this.database = database;
        }
    }

    /**
     * startActivityByTag is assigned only here, for the five navigation ids, so instances built
     * directly through the package-private constructor never set it.
     */
    public AccidentAssistActivity() {
        this(null);
        startActivityByTag = withContext(new StartActivityByTag(new int[]{R.id.my_profile, R.id.accident_assist, R.id.aaa_services, R.id.other_services, R.id.more}));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapp = (MyApp) this.getApplicationContext();
        // Only a launcher start re-arms the reminder; other intents keep whatever pending state
        // the static field holds.
        if (this.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            rememberToShowReminder();
        }
        // No database file means a first run; the reminder is cleared so the welcome flow is not
        // followed by the incomplete-profile dialog.
        if (!new File(database).exists()) {
            doNotShowReminder();
            setState(State.WELCOME);
            getRepository(Membership.class).findOne();
        } else if (new Membership().hasPassword(this) && !myapp.isLoginFlag()) {
            setState(State.PASSWORD);
        } else {
            setState(State.MAIN_MENU);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false suppresses the options menu while the password prompt is shown.
        return getState() == State.PASSWORD ? false : super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Re-arms the reminder so the next instance that reaches the main menu shows it again.
        rememberToShowReminder();
        super.onDestroy();
    }

    public static void rememberToShowReminder() {
        reminder = DialogType.PROFILE_INCOMPLETE_REMINDER;
    }

    private static void doNotShowReminder() {
        reminder = DialogType.NULL_DIALOG;
    }

    @Override
    public void onResume() {
        // The content view is rebuilt on every resume, so a State change followed by onResume
        // swaps the screen.
        switch (state) {
            case WELCOME:
                setContentView(R.layout.welcome);
                bindEvent(welcomeBindings);
                break;
            case PASSWORD:
                setContentView(R.layout.enter_password);
                bindEvent(passwordBindings);
                break;
            default:
                setContentView(R.layout.main);
                updateLayout();
                showReminder();
        }
        // The password screen leaves the login flag untouched, so a reopened activity still asks
        // for the password until one succeeds.
        if (state != State.PASSWORD) {
            myapp.setLoginFlag(true);
        }
        super.onResume();
    }

    // Shows the pending reminder once if the profile is incomplete; returns whether it was shown
    public boolean showReminder() {
        if (reminder == DialogType.NULL_DIALOG) {
            return false;
        } else if (!getRepository(Membership.class).findOne().isCompleted()) {
            showDialog(reminder.ordinal());
            doNotShowReminder();
            return true;
        } else {
            return false;
        }
    }

    private void updateLayout() {
        // The not_aaa_member banner is visible unless the membership is verified.
        Toggler.showUnless(getRepository(Membership.class).findOne().isMembershipVerified(),
                findViewById(R.id.not_aaa_member));
    }

    private final Map<Integer, View.OnClickListener> welcomeBindings = new HashMap<Integer, View.OnClickListener>();
    private final Map<Integer, View.OnClickListener> passwordBindings = new HashMap<Integer, View.OnClickListener>();

    /**
     * HashMap iteration order is unspecified, which does not matter here because each id gets its
     * own listener.
     */
    private void bindEvent(Map<Integer, View.OnClickListener> bindings) {
        for (Map.Entry<Integer, View.OnClickListener> entry : bindings.entrySet()) {
            with(entry.getKey(), entry.getValue());
        }

    }

    private final View.OnClickListener welcomeClickListenerYes = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(".Membership");
            intent.putExtra("isFirstTime", true);

            // The state is set before leaving, so returning to this activity resumes into the main
            // menu.
            setState(State.MAIN_MENU);
            startActivity(intent);
        }
    };

    View.OnClickListener getWelcomeClickListenerYes() {
        return welcomeClickListenerYes;
    }

    private final View.OnClickListener welcomeClickListenerNo = new View.OnClickListener() {
        public void onClick(View v) {
            setState(State.MAIN_MENU);
            // The WELCOME dialog's Later button calls onResume, which then renders the main menu
            // chosen here.
            showDialog(DialogType.WELCOME.ordinal());

        }
    };

    View.OnClickListener getWelcomeClickListenerNo() {
        return welcomeClickListenerNo;
    }

    private final View.OnClickListener loginButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            EditText passWord = (EditText) findViewById(R.id.membership_password);
            // On success, onResume is called directly to replace the password layout with the main
            // menu without waiting for a lifecycle callback.
            if (Encryptor.comparePassword(passWord.getText().toString())) {
                setState(State.MAIN_MENU);
                hideSoftInput();
                onResume();
                myapp.setLoginFlag(true);
            } else {
                showDialog(DialogType.WRONG_PASSWORD.ordinal());
            }
        }
    };

    View.OnClickListener getLoginButtonListener() {
        return loginButtonListener;
    }

    private final DialogInterface.OnClickListener resetProfileListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // The reset runs before the completion dialog appears; that dialog's OK button
            // finishes the activity.
            resetProfile();
            dialog.dismiss();
            showDialog(DialogType.PROFILE_RESET_COMPLETED.ordinal());
        }

    };

    DialogInterface.OnClickListener getResetProfileListener() {
        return resetProfileListener;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id indexes values(), so an id outside the enum range throws
        // ArrayIndexOutOfBoundsException; NULL_DIALOG falls to default and yields null.
        switch (DialogType.values()[id]) {
            case PROFILE_INCOMPLETE_REMINDER:
                return getProfileIncompleteReminderDialog();
            case WELCOME:
                return getWelcomeDialog();
            case PASSWORD_HINT:
                return getPasswordHintDialog();
            case PROFILE_RESET:
                return getResetProfileDialog();
            case WRONG_PASSWORD:
                return getWrongPasswordDialog();
            case PROFILE_RESET_COMPLETED:
                return getResetProfileCompletedDialog();
            default:
                return null;
        }
    }

    private Dialog getProfileIncompleteReminderDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.alert_dialog)
                .setNeutralButton("OK", new StartMyProfileOnClick())
                .setPositiveButton("Later", new DismissOnClick());
        return alertDialogBuilder.create();

    }

    private Dialog getWelcomeDialog(){
        DialogInterface.OnClickListener welcomeDialogOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                onResume();
            }
        };
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.welcome_dialog)
                .setNeutralButton("OK", new StartMyProfileOnClick())
                .setPositiveButton("Later", welcomeDialogOnClickListener);
        return alertDialogBuilder.create();
    }

    @Override
    protected void setIntentExtra(Intent intent) {
        intent.putExtra("previous_title", "Home");
    }

    class StartMyProfileOnClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            startActivity(new Intent(".MyProfile"));
            dialog.dismiss();
        }
    }

    private Dialog getPasswordHintDialog() {
        // Activity caches a dialog per id after the first onCreateDialog, so this hint text is
        // fixed at first display.
        String passwordHint = Encryptor.getValue(R.id.membership_password_hint);
        String message = getResources().getString(R.string.login_hint_message, passwordHint);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message)
                .setNeutralButton("Continue", new DismissOnClick());
        return alertDialogBuilder.create();
    }

    private Dialog getWrongPasswordDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.login_fail)
                .setNeutralButton("OK", new DismissOnClick());
        return alertDialogBuilder.create();
    }

    private Dialog getResetProfileDialog() {
        // The negative button is labelled Yes and triggers the reset, while the positive button,
        // labelled No, only dismisses.
        return new AlertDialog.Builder(this)
                .setTitle(R.string.login_reset_profile_title)
                .setMessage(R.string.login_reset_profile_confirm)
                .setNegativeButton("Yes", resetProfileListener)
                .setPositiveButton("No", new DismissOnClick()).create();
    }

    private Dialog getResetProfileCompletedDialog() {
        return new AlertDialog.Builder(this)
                .setMessage(R.string.login_reset_profile_completed)
                .setPositiveButton("OK", resetCompleteOnClickListener).create();
    }

    private DialogInterface.OnClickListener resetCompleteOnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            finish();
        }
    };

    /**
     * Encryptor state is cleared before the database; the method is package-private, so tests call
     * it directly.
     */
    void resetProfile() {
        Encryptor.reset();
        SqliteHelper.resetDB();
    }
}
