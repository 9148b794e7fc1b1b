/*
 * Checks a field's text against a regular expression read from a string resource, and records a
 * formatted message when the text is not empty and fails to match.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Map;
import java.util.regex.Pattern;

public class FormatValidator extends Validator {

    private int message;
    private int format;

    public FormatValidator(int field, int message, int format) {
        super(field);
        this.message = message;
        this.format = format;
    }

    /**
     * The pattern is compiled on every call; matches() needs the whole value to fit. An empty
     * value counts as valid, so emptiness is left to RequiredValidator.
     */
    @Override
    public boolean validate(DomainObject subject, Map<Integer, CharSequence> errors) {
        boolean result = false;
        CharSequence value = subject.get(getField());
        Pattern pattern = Pattern.compile(subject.getResources().getString(format));
        if(value.length() > 0 && !pattern.matcher(value).matches()) {
            // The offending value is passed into the message resource as its format argument.
            errors.put(getField(), subject.getResources().getString(message, value));
        } else
            result = true;
        return result;
    }
}
