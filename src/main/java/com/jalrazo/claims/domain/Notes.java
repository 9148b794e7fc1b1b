package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * The Notes object holds the notes of an Accident.
 * @see #Notes()
 */
public class Notes extends DomainObject {
	
	/**
	 * Notes holds a single field, the notes text.
	 */
	public Notes() {
		super( R.id.notes );
	}
}
