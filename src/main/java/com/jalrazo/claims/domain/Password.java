/*
 * Holds a password, its confirmation and a hint as domain fields, and registers at construction
 * two checks on the password, two on the confirmation and one on the hint.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * The class Password as domain object<br>
 * The object abstraction password information
 *
 */
public class Password extends DomainObject {

	public Password() {
		super(R.id.membership_password, R.id.confirm_password, R.id.membership_password_hint );
        registerValidator( new LengthValidator( R.id.membership_password, R.string.dialog_short_password, 6 ) );
        // Fails only when the stored password equals the empty default, recording
        // dialog_no_password under the password field.
        registerValidator(new RequiredValidator(R.id.membership_password, R.string.dialog_no_password, ""));
        registerValidator(new EqualValidator( R.id.confirm_password, R.id.membership_password, R.string.dialog_confrim_password ) );
        registerValidator(new LengthValidator( R.id.confirm_password, R.string.dialog_short_password, 6 ) );
        registerValidator(new RequiredValidator(R.id.membership_password_hint, R.string.dialog_no_assword_hint, ""));
    }
}
