/*
 * Accident scene details: date and time, damage cause and weather chosen from string-array
 * lookups, and a description. All four are required, and allowSaving lets a new scene be saved
 * once any of them passes validation.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.utils.DateUtil;

public class AccidentScene extends DomainObject{
    public AccidentScene(){
        super(  R.id.accident_id,
                R.id.accident_scene_date_time,
                R.id.accident_scene_damage,
                R.id.accident_scene_weather,
                R.id.accident_scene_description,
                R.id.accident_scene_id);
        setIdField(R.id.accident_scene_id);
        registerLookup(R.id.accident_scene_damage,R.array.damage_cause_list);
        registerLookup(R.id.accident_scene_weather,R.array.weather_condition_list);
        set(R.id.accident_scene_damage,0);
        set(R.id.accident_scene_weather,0);


        registerValidator(new RequiredValidator(R.id.accident_scene_date_time,R.string.accident_description,""));
        registerValidator(new RequiredValidator(R.id.accident_scene_description,R.string.accident_description,""));
        registerValidator(new RequiredValidator(R.id.accident_scene_damage,R.string.accident_description,"","0"));
        registerValidator(new RequiredValidator(R.id.accident_scene_weather,R.string.accident_description,"","0"));
    }

	/**
	 * Keeps the part before the first " \n" and formats it as MM/DD/YYYY.
	 */
	public String getDateTimeString(){
		return DateUtil.parseToMMDDYYYY(get(R.id.accident_scene_date_time).toString().split(" \n")[0]);
	}

    /**
     * Four validators are registered, so fewer than four errors on a new scene means at least one
     * required field has a value.
     */
    public boolean allowSaving(){
        return inserted() || super.validationErrors().size() < 4;
    }
}
