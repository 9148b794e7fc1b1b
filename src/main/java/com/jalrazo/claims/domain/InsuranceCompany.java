/*
 * Builds a SQL WHERE clause for an insurance company lookup from four named text values. The
 * values live in an insertion-ordered map whose keys come from the fields array, so setValues
 * fills them by position and queryExpression walks them in the same order. Only keys created in
 * the constructor can be set; every value starts as an empty string.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class InsuranceCompany extends DomainObject {
	/**
	 * LinkedHashMap keeps key order equal to the fields array, which setValues relies on to assign
	 * by position.
	 */
	private Map<CharSequence, CharSequence> values = new LinkedHashMap<CharSequence, CharSequence>();
	private String[] fields = new String[]{
			"State",
			"AAAInsuranceThrough",
			"PhoneNumber",
			"AAAClub"
	};
	
	
	public InsuranceCompany() {
		super();
		for (String field : fields)
			values.put(field, "");
	}
	
	/**
	 * Assigns values[0] to State, values[1] to AAAInsuranceThrough and so on; an array shorter
	 * than four throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
	 */
	@Override
	public void setValues(String[] values) {
		int i = 0;
		for (CharSequence field : this.values.keySet())
			set(field, values[i++]);
	}
	
	/**
	 * With only State set to "California" the result is " WHERE State =  'California'"; a second
	 * non-empty value adds " AND " before it, and with all values empty the result is an empty
	 * string.
	 */
	public String queryExpression() {
		StringBuffer expression = new StringBuffer();
		int i = 0;
		
		for (String field : fields) {
			if (get(field).length() != 0) {
				if (i == 0)
					expression.append(" WHERE ");
				
				if (i > 0)
					expression.append(" AND ");
				
				expression.append(field);
				expression.append(" = ");
				expression.append(" '");
				// quotes are doubled so the value stays inside the SQL literal
				expression.append(get(field).toString().replace("'", "''"));
				expression.append("'");
				i++;
			}
		}
		return expression.toString();
    }
	
	public CharSequence get(CharSequence field) {
        return values.containsKey(field) ? values.get(field) : values.get(field);
    }

    /**
     * Unknown keys are silently ignored; the "" + concatenation stores a null value as the text
     * "null".
     */
    public void set(CharSequence field, CharSequence value) {
        if (values.containsKey(field))
            values.put(field, "" + value);
    }
}
