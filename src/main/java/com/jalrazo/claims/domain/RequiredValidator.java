package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Map;

/**
 * The RequiredValidator extend from {@link Validator}<br>
 * The class Required Validator is responsible for validating the field require.<br>
 * This field is not allowed to be empty.<br>
 * 
 */
public class RequiredValidator extends Validator {

	private final CharSequence defaultValue;
	private int message;
	private CharSequence name;

	/**
	 * defaultValue is the value that counts as missing, for example "0" for an unchosen index in a
	 * list.
	 */
	public RequiredValidator( int field, int messageId, CharSequence name, CharSequence defaultValue ) {
		super( field );
		this.message = messageId;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public RequiredValidator( int field, int messageId, CharSequence name ) {
		this( field, messageId, name, "" );
	}

	/**
	 * Check the validation field is satisfied and is not empty<br>
	 * @return true : if the valid field exists<br>
	 * @return false : if the valid field is not  
	 */
	@Override
	public boolean validate( DomainObject subject, Map<Integer,CharSequence> errorMap  ) {
		boolean valid = false;
		CharSequence value = subject.get( getField() );
		// Only an exact match with defaultValue fails, so a value of spaces alone passes when the
		// default is "".
		if ( defaultValue.equals( value ) ) {
			// The message gets the current value and the field name as format arguments.
			errorMap.put( getField(), subject.getResources().getString( message, value, name ) );
		} else {
			valid = true;
		}
		return valid;
	}

}
