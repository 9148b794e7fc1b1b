/*
 * Accident records: the constructor registers four fields, makes accident_id the identifier and
 * stamps today's date into accident_time, and asRow exposes a one-column list row built by
 * getLabel. The static ByAccidentId text is a SQL suffix that, once formatted with an accident id,
 * narrows one statement with a WHERE clause and then clears the dependent rows of that accident
 * from its child tables.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Accident extends DomainObject{
    /**
     * Each %1$s refers to the single format argument, so one String.format call fills every
     * statement. Child rows found through a subquery are deleted before the table that subquery
     * reads (SceneLocation before AccidentScene, OtherDriver and OtherInsurance before
     * OtherVehicle, Passenger before AccidentVehicle, report witnesses before PoliceReport);
     * reversing that order would empty the subquery and leave those rows behind.
     */
    public static final String ByAccidentId = " WHERE AccidentId = '%1$s';"
			+ "DELETE FROM SceneLocation WHERE SceneId IN "
			+ "(SELECT SceneId FROM AccidentScene WHERE AccidentId = '%1$s');"
			+ "DELETE FROM AccidentScene WHERE AccidentId = '%1$s';"
			+ "DELETE FROM OtherDriver WHERE VehicleId IN "
			+ "(SELECT VehicleId FROM OtherVehicle WHERE AccidentId = '%1$s');"
			+ "DELETE FROM OtherInsurance WHERE VehicleId IN "
			+ "(SELECT VehicleId FROM OtherVehicle WHERE AccidentId = '%1$s');"
			+ "DELETE FROM Passenger WHERE AccidentVehicleId IN "
			+ "(SELECT Id FROM AccidentVehicle WHERE AccidentId = '%1$s');"
			+ "DELETE FROM OtherVehicle WHERE AccidentId = '%1$s';"
			+ "DELETE FROM Pedestrian WHERE AccidentId = '%1$s';"
			+ "DELETE FROM DamageProperty WHERE AccidentId = '%1$s';"
			+ "DELETE FROM Witness WHERE ReportId IN "
			+ "(SELECT ReportId FROM PoliceReport WHERE AccidentId = '%1$s');"
			+ "DELETE FROM PoliceReport WHERE AccidentId = '%1$s';"
			+ "DELETE FROM AccidentVehicle WHERE AccidentId = '%1$s';"
			+ "DELETE FROM Witness WHERE AccidentId = '%1$s';"
			+ "DELETE FROM AccidentPhoto WHERE AccidentId = '%1$s';"
			+ "DELETE FROM VehicleInnerInfo WHERE AccidentId = '%1$s';"
			+ "DELETE FROM VehicleDamageInfo WHERE AccidentId = '%1$s';";
    public Accident(){
        super(	R.id.accident_time,
				R.id.accident_id,
				R.id.city,
				R.id.state);
        setIdField(R.id.accident_id);
        set(R.id.accident_time,new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
    }
    @Override
    public CharSequence[] asRow(int position) {
        return new CharSequence[] {getLabel(),"",""};
    }
	/**
	 * Joins time, city and state with single spaces and skips any part that is empty or whose
	 * value prints as "null". With no time, city "Austin" and state "TX" the label is "Austin TX";
	 * with only a city it is "Austin " with a trailing space; with all three missing it is "".
	 */
	protected CharSequence getLabel() {
		String sceneCity = this.get(R.id.city).toString();
		String sceneState = this.get(R.id.state).toString();
		String accidentTime = this.get(R.id.accident_time).toString();
		String accidentLabel = "";
        if(!accidentTime.equals("null") && accidentTime.length()>0){
            accidentLabel += accidentTime;
            accidentLabel += " ";
        }
        if(!sceneCity.equals("null") && sceneCity.length()>0){
        	accidentLabel += sceneCity;
            accidentLabel += " ";
        }
		if(!sceneState.equals("null") && sceneState.length()>0){
        	accidentLabel += sceneState;
		}
		return accidentLabel;
	}
}
