package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * The abstraction object for a state (region): its name, short name and country code.<br>
 * It builds the WHERE clauses used to look states up.
 * @see States#States()
 */
public class States extends DomainObject {

	/**
	 * Holds a state name, its short name and a country code, used to build lookup queries.
	 */
	public States() {
		super( R.id.state, R.id.state_short_name, R.id.country_code );
	}
    
	/**
	 * Build the query for filtering the states by the country code field.
	 * @return the query for getting the list of states
	 */
	public String addCriteriaByCountryCode() {
	    // The value is quoted into the literal instead of bound as a parameter; the result is a
	    // WHERE clause with ordering, to be appended to a SELECT.
	    return " WHERE countryCode = '" + quote( get( R.id.country_code ) ) + "'" + " ORDER BY StateName";
    }
	
	/**
	 * This getStateFromAbbreviation() method is the query for getting the state name base on abbreviation of state.
	 * @return the query for getting state by abbreviation.
	 */
	public String getStateFromAbbreviation(){
		return " WHERE ShortName = '" + quote( get(R.id.state_short_name) ) + "'";
	}
	
	/**
	 * This getAbbreviationFromState() method is the query for getting the abbreviation base on the state name.
	 * @return the query for getting abbreviation by state name.
	 */
	public String getAbbreviationFromState(){
		return " WHERE StateName = '" + quote( get(R.id.state) ) + "'";
	}

	/**
	 * Escapes single quotes so the value stays inside the SQL string literal.
	 */
	private static String quote( CharSequence value ) {
		// Doubling each single quote keeps an input like O'Brien inside the string literal. A null
		// value becomes "null".
		return String.valueOf( value ).replace( "'", "''" );
	}
}
