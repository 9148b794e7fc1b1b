package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

/**
 * This object is extend from {@link Location} used to hold the address or intersection information of an Accident scene.<br>
 * @see SceneLocation#SceneLocation()
 */
public class SceneLocation extends Location {

	public SceneLocation() {
		super( R.id.accident_scene_id );
		set( R.id.state, "" );
	}

	/**
	 * Builds a location from ready values instead of starting with an empty form.
	 */
	public SceneLocation( String address, String city, String state, String zipCode, Long locationId ) {
		super( address, city, state, zipCode, locationId );
	}

	/**
	 * Check if all fields contain value or empty.
	 * @return true : if all fields are empty<br>
	 * 		   false : otherwise
	 */
	public boolean isEmpty() {
		// The lengths add up to zero only when all six fields are empty; spaces count as content.
		return get( R.id.location_type ).toString().length() + get( R.id.address_or_highway ).toString().length() + get( R.id.cross_street_or_exit ).toString().length() + get( R.id.city ).toString().length() + get( R.id.state ).toString().length() + get( R.id.zip_code ).toString().length() == 0;
	}

}
