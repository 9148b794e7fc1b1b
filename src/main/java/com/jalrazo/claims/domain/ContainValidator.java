/*
 * Validator that rejects a field value when it appears in a given string-array resource, recording
 * a message for that field.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ContainValidator extends Validator {
	
	private int array;
	private int message;
	
	public ContainValidator(int field,int array,int message) {
		super(field);
		this.array = array;
		this.message = message;
	}
    @Override
    public boolean validate(DomainObject instance, Map<Integer, CharSequence> errors) {
    	String field = instance.get(getField()).toString();
    	String[] arrays= instance.getResources().getStringArray(array);
    	List<String> arrayList=Arrays.asList(arrays);
        if(!arrayList.contains(field)) {
            return true;
        } else {
            errors.put(getField(),instance.getResources().getString(message));
            return false;
        }
    }
}
