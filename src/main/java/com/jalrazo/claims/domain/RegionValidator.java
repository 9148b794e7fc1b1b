package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Map;

/**
 * The RegionValidator extend from {@link Validator}<br>
 * The validation class is responsible for validating the region of a field.<br>
 * The region to validate is set as minimum and maximum values.<br>
 * 
 */
public class RegionValidator extends Validator {

	private int message;
	private int max;
	private int min;

	/**
	 * Both bounds are inclusive: with min 1 and max 12, 1 and 12 pass, but 0 and 13 fail.
	 */
	public RegionValidator( int field, int messageId, int minInclude, int maxInclude) {
		super( field );
		this.message = messageId;
		this.min = minInclude;
		this.max = maxInclude;
	}

	/**
	 * Check to see if the validation field is within range of minimum and maximum values<br>
	 * @return true : if the numeric value entered falls within the given range or is empty<br>
	 * @return false : if the value entered is not a number or does not fall within the valid range  
	 */
	@Override
	public boolean validate( DomainObject subject, Map<Integer,CharSequence> errorMap  ) {
		boolean valid = true;
		// Blank or whitespace-only input passes; a range check only applies once a value has been
		// typed in.
		if ( subject.get(getField()).toString().trim().length() != 0 ) {
			// Surrounding spaces are dropped; text that is not a whole number is out of range.
			int value;
			try {
				value = Integer.parseInt( subject.get(getField()).toString().trim());
			} catch ( NumberFormatException e ) {
				errorMap.put( getField(), subject.getResources().getString(message ) );
				return false;
			}
			if ( value > max || value < min ) {
				// The error goes under this field's id and replaces any earlier message for it.
				errorMap.put( getField(), subject.getResources().getString(message ) );
				valid = false;
			}
		}
		return valid;
	}

}
