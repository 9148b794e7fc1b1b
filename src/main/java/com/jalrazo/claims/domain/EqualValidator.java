/*
 * Checks that one field of a domain object holds exactly the same text as a confirming field,
 * recording a resource message under the confirming field when they differ.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Map;

public class EqualValidator extends Validator {
	private int field;
	private int message;
	
	public EqualValidator(int confirm, int field, int message) {
		super(confirm);
		this.field = field;
		this.message = message;
	}
	
	/**
	 * Both values go through toString and equals, so the match is case-sensitive; getField() is
	 * the confirm id passed to super, so the error is keyed on the confirming field.
	 */
	@Override
	public boolean validate(DomainObject subject, Map<Integer, CharSequence> errors) {
		String value = subject.get(field).toString();
		String confirmValue = subject.get(getField()).toString();
		if (value.equals(confirmValue)) {
			return true;
		}
		errors.put(getField(), subject.getResources().getString(message));
		return false;
	}

}
