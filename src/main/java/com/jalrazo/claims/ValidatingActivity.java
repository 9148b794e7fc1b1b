package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;
import com.jalrazo.claims.domain.FormatValidator;
import com.jalrazo.claims.domain.LengthValidator;
import com.jalrazo.claims.domain.RegionValidator;
import com.jalrazo.claims.ui.DismissOnClick;
import com.jalrazo.claims.ui.PhoneNumberTextWatcher;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extends a {@link NavigationActivity} to provide means for client code to quickly
 * implement Input Validation with simple message boxes whenever inputs can be
 * validated as a "single error" case - that is, one error at a time rather than
 * a list of errors. <br/>
 * Also provides a framework to quickly register and service "asynchronous"
 * validation.
 */

public class ValidatingActivity<D extends DomainObject> extends
        NavigationActivity<D> implements Action.Right {

    /**
     * Text of the single shared validation dialog; it is set just before each show and kept across
     * instance-state saves.
     */
    CharSequence errorMessage = "";
    protected final Collection<Validator> validators = new ArrayList<Validator>();

    public ValidatingActivity(Class<D> modelClass) {
        super(modelClass);
        // The "Done" tag starts activities with this activity as the context.
        startActivityByTag = withContext(new StartActivityByTag("Done",
                this));
    }

    /**
     * Called when there is a new alert panel to be made
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the VALIDATION id is built here; every other id goes to the parent.
        return id == DialogType.VALIDATION.ordinal() ? newValidationDialog()
                : super.onCreateDialog(id);
    }

    /**
     * Called when there is an alert panel to be preloaded
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // Android reuses the dialog after its first creation, so the current message must be
        // applied again on every show or the old text would appear.
        if (id == DialogType.VALIDATION.ordinal()
                && dialog instanceof AlertDialog)
            ((AlertDialog) dialog).setMessage(errorMessage);
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Called to show the validation Message for the desired field.
     * 
     * @param message
     *            should be the String message to be displayed in validation
     *            notification
     */
    protected void showValidationMessage(CharSequence message) {
        // Set before showDialog so that both creating and preparing the dialog read the new text.
        errorMessage = message;
        showDialog(DialogType.VALIDATION.ordinal());
    }

    protected AlertDialog newValidationDialog() {
        return new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setPositiveButton("OK", new DismissOnClick()).create();
    }

    /**
     * First maps the input values into the {@link #getModel() model} and then
     * validates the input values for any errors
     * 
     * @return <code>false</code> if any errors are found, otherwise,
     *         <code>true</code>.
     */
    protected boolean allInputsAreValid() {
        // Copies the view values into the model first, so validation sees what is on screen rather
        // than older model values.
        getModel().bindEditable(as(ViewToModel.class));
        final Map<Integer, CharSequence> errors = getModel()
                .validationErrors();
        boolean isValid = true;

        // The loop body runs at most once, so only the first error in map order is reported. An
        // empty map returns true.
        for (final int field : errors.keySet()) {
            // Clearing focus fires the focused view's defocus listener before focus moves to the
            // field in error.
            if (getCurrentFocus() != null)
                getCurrentFocus().clearFocus();
            // Error keys must be view ids in the current layout.
            findViewById(field).requestFocus();
            showValidationMessage(errors.get(field));
            isValid = false;
            break;
        }

        return isValid;
    }

    /**
     * On failure, shows the error message of the first field in error in a
     * dialog.
     * 
     * @param validator
     * @return <code>true</code> if there are no errors with the input values
     */
    protected boolean validateAndNotify(final Validator validator) {
        return validateAndNotify(getModel(), validator,
                new NotifyByShowingDialog());
    }

    /**
     * Reports one field's error; the whole map is passed so the notifier can look up the message.
     */
    interface ValidationNotifier {
        void notifyValidationError(Map<Integer, CharSequence> errors, int field);
    }

    class NotifyByShowingDialog implements ValidationNotifier {
        @Override
        public void notifyValidationError(Map<Integer, CharSequence> errors,
                int field) {
            showValidationMessage(errors.get(field));
        }
    }

    /**
     * Shows the error inline on the field, so the field id must belong to a TextView.
     */
    class NotifyBySettingError implements ValidationNotifier {
        @SuppressWarnings("synthetic-access")
        @Override
        public void notifyValidationError(Map<Integer, CharSequence> errors,
                int field) {
            ((TextView) findViewById(field)).setError(errors.get(field));
        }
    }

    /**
     * First maps the input values into the given model and then validates
     * them, passing the first error found to the notifier.
     * 
     * @return <code>false</code> if any errors are found, otherwise,
     *         <code>true</code>.
     */
    protected boolean validateAndNotify(DomainObject newModel,
            final Validator validator, ValidationNotifier notifier) {
        newModel.bindEditable(as(ViewToModel.class));

        boolean result = true;
        // Insertion order makes "first error" the first one the validator added.
        Map<Integer, CharSequence> errors = new LinkedHashMap<Integer, CharSequence>();
        // The result is false if the validator returns false, or if it records any error.
        result = validator.validate(newModel, errors);

        for (final int field : errors.keySet()) {
            notifier.notifyValidationError(errors, field);
            result = false;
            break;
        }
        return result;
    }

    /**
     * Validates the whole model but reports only this field's error; errors on other fields are
     * ignored here.
     */
    private boolean fieldIsValid(final int field) {
        getModel().bindEditable(as(ViewToModel.class));
        final Map<Integer, CharSequence> errors = getModel()
                .validationErrors();
        boolean valid = true;

        if (!errors.containsKey(field))
            valid = true;
        else {
            showValidationMessage(errors.get(field));
            valid = false;
        }
        return valid;
    }

    /**
     * Shows a dialog for the field that lost focus, and only when that field has an error.
     */
    protected View.OnFocusChangeListener validateOnDefocus = new View.OnFocusChangeListener() {
        @SuppressWarnings("synthetic-access")
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus)
                fieldIsValid(v.getId());
        }
    };

    /**
     * Replaces any focus listener already on the field, which must be an EditText. Each check runs
     * on a fresh model from the validator, not on the activity model.
     */
    protected EditText validateOnDefocus(final Validator validator,
            final ValidationNotifier notifier) {
        final EditText v = (EditText) findViewById(validator.getField());

        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressWarnings("synthetic-access")
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    DomainObject newModel = validator
                            .modelWithField();
                    // The fresh model takes the activity model's resources before it is validated.
                    newModel.setResources(getModel().getResources());
                    validateAndNotify(newModel, validator, notifier);
                }
            }
        });
        return v;
    }

    protected EditText registerAsPhone(int id) {
        // The phone formatter is attached after the validator, so registering the same id again
        // adds a second watcher.
        EditText v = validateOnDefocus(new LengthValidator(id,
                R.string.invalid_phone_number, 14), new NotifyBySettingError());
        v.addTextChangedListener(new PhoneNumberTextWatcher(v));
        return v;
    }

    protected EditText registerAsEmail(int id) {
        return validateOnDefocus(new FormatValidator(id,
                R.string.invalid_email, R.string.email_format),
                new NotifyBySettingError());
    }

    protected EditText registerAsYear(int id) {
        // The upper bound is two years after the current year at registration time, for example
        // Y+2 if the year is Y. It does not move while the screen stays open.
        return validateOnDefocus(new RegionValidator(id, R.string.invalid_num,
                1900, Calendar.getInstance().get(Calendar.YEAR) + 2),
                new NotifyBySettingError());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A dialog restored after recreation needs the same message.
        outState.putCharSequence("errormessage", errorMessage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key keeps the empty default.
        if (savedInstanceState.getCharSequence("errormessage") != null) {
            errorMessage = savedInstanceState.getCharSequence("errormessage");
        }
    }

    @Override
    public void right() {
        finish();
    }
}
