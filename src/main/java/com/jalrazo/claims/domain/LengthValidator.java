/*
 * Flags a field whose text is shorter than a minimum, recording a formatted message under that
 * field.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Map;

public class LengthValidator extends Validator {

    private int message;
    private int length;

    public LengthValidator(int field, int message, int length) {
        super(field);
        this.message = message;
        this.length = length;
    }

    /**
     * Only non-empty values are checked, so an empty field passes; with length 3, "42" fails and
     * "429" or "4290" pass.
     */
    @Override
    public boolean validate(DomainObject subject, Map<Integer, CharSequence> errors) {
        boolean result = false;
        CharSequence value = subject.get(getField());
        if(value.length() > 0 && value.length() < length) {
            // The short value is passed into the message resource as its format argument.
            errors.put(getField(), subject.getResources().getString(message, value));
        } else
            result = true;
        return result;
    }
}
