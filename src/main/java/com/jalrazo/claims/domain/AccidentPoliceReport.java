/*
 * Police report details for an accident: the constructor registers the report fields, makes the
 * report id the identifier and requires each of the seven informational fields. allowSaving lets a
 * new report through once it is partly filled, and getReportDate reformats the stored date for
 * display.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.utils.DateUtil;

public class AccidentPoliceReport extends DomainObject{
	
    public AccidentPoliceReport(){
        super( R.id.accident_id,
                R.id.accident_police_report_number,
                R.id.accident_police_report_agency,
                R.id.accident_police_report_office,
                R.id.accident_police_report_badge,
                R.id.accident_police_report_phone,
				R.id.accident_police_report_date,
                R.id.notes,
				R.id.accident_police_report_id);
        setIdField(R.id.accident_police_report_id);
        registerValidator(new RequiredValidator(R.id.accident_police_report_number,R.string.police_report_hint,null));
        registerValidator(new RequiredValidator(R.id.accident_police_report_agency,R.string.police_report_agency_hint,null));
        registerValidator(new RequiredValidator(R.id.accident_police_report_office,R.string.police_report_office_hint,null));
        registerValidator(new RequiredValidator(R.id.accident_police_report_badge,R.string.police_report_badge_hint,null));
        registerValidator(new RequiredValidator(R.id.accident_police_report_phone,R.string.police_report_phone_hint,null));
        registerValidator(new RequiredValidator(R.id.accident_police_report_date,R.string.police_report_date_hint,null));
        registerValidator(new RequiredValidator(R.id.notes,R.string.notes_title,null));
    }

	/**
	 * Only the text before the first " \n" is parsed, so any trailing part of the stored value is
	 * ignored; a value without that separator is passed on whole.
	 */
	public String getReportDate() {
		return DateUtil.parseToEEEMMMDYYYY(get(R.id.accident_police_report_date).toString().split(" \n")[0]);
	}

    /**
     * A report already inserted can always be saved. Seven validators are registered above, so for
     * a new report, when each failing field gives one error, a count under seven means at least
     * one field has been filled.
     */
    public boolean allowSaving(){
        return inserted() || super.validationErrors().size() < 7;
    }
}
