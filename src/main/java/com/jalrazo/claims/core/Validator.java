/*
 * Checks one field of a model and records a message for it in a shared error map. Validators
 * combine: or accepts if either side accepts and then removes that field's error, and when runs
 * the check only if a boolean field holds "1".
 */
package com.jalrazo.claims.core;

import java.util.Map;

abstract public class Validator {
    private final int field;

    public Validator(int field) { this.field = field; }

    abstract public boolean validate(DomainObject model, Map<Integer, CharSequence> errors);

    public int getField() { return field; }

    public Validator or(final Validator other) {
        return new Validator(field) {
            @Override public boolean validate(DomainObject model, Map<Integer, CharSequence> errors) {
                // Short-circuits: if this validator passes, other never runs. If this one fails
                // and adds an error but other passes, the error is removed below.
                boolean valid = Validator.this.validate(model, errors) || other.validate(model, errors);
                if (valid)
                    errors.remove(getField());
                return valid;
            }
        };
    }

    public Validator when(final int field) {
        return new Validator(this.field) {
            @Override public boolean validate(DomainObject model, Map<Integer, CharSequence> errors) {
                // A false flag counts as valid; the flag field must hold "0" or "1".
                return model.getBoolean(field) ? Validator.this.validate(model, errors) : true;
            }
        };
    }

    /**
     * Gives a fresh model whose only field is this one, set to empty.
     */
    public DomainObject modelWithField() {
        DomainObject result = new SpecificDomainObject() ;
        result.clear(getField());
        return result;
    }

    public static class SpecificDomainObject extends DomainObject {
        public SpecificDomainObject() {
            super();
        }
    }
}
