/*
 * Adapts a string array to a Spinner and restyles the open drop-down list. Each time a row of the
 * list is built, the list gets a background drawable, a fixed height of 280 and the full width of
 * its parent. The static helpers find a Spinner in an activity and attach a new adapter built from
 * a string-array resource and a closed-state row layout, then return that spinner. Two helpers use
 * the state list and differ only in layout; the others use the weather, damage-cause, driver-role
 * and pedestrian-role lists.
 */
package com.jalrazo.claims.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalrazo.claims.R;

public class AAAArrayAdapter extends ArrayAdapter<String> {

    public AAAArrayAdapter(Context context, int spinnerId, String[] arrayText) {
        super(context, spinnerId, arrayText);
        // The open list's rows use this layout, while the closed spinner uses the layout passed in
        // as spinnerId.
        setDropDownViewResource(R.layout.spinnerbg);
    }
    
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        
        // With no parent, the styling is skipped and only the default row is returned.
        if (parent != null) {
            parent.setBackgroundResource(R.drawable.wheel_bg);
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            // Layout params hold raw pixels, so the list's height on screen changes with screen
            // density.
            lp.height = 280;
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            parent.setLayoutParams(lp);
        }
        
        return super.getDropDownView(position, convertView, parent);
    }
    
    public static Spinner findStateSpinnerById(Activity context, int id) {
        // A view with this id that is not a Spinner makes the cast throw ClassCastException; an id
        // that is not found gives null, and setAdapter then throws NullPointerException.
        Spinner result = (Spinner) context.findViewById(id);
        result.setAdapter(new AAAArrayAdapter(context, R.layout.spinner, context.getResources().getStringArray(R.array.state)));
        return result;
    }
    
    public static Spinner findStateSpinnerByIdOfTowInfo(Activity context, int id) {
        Spinner result = (Spinner) context.findViewById(id);
        result.setAdapter(new AAAArrayAdapter(context, R.layout.towinfospinner, context.getResources().getStringArray(R.array.state)));
        return result;
    }
    
    public static Spinner findWeatherSpinnerByIdOfaccidentScene(Activity context, int id) {
        Spinner result = (Spinner) context.findViewById(id);
        result.setAdapter(new AAAArrayAdapter(context, R.layout.aaa_condition_spinner, context.getResources().getStringArray(R.array.weather_condition_list)));
        return result;
    }
    
    public static Spinner findDamageSpinnerByIdOfaccidentScene(Activity context, int id) {
        Spinner result = (Spinner) context.findViewById(id);
        result.setAdapter(new AAAArrayAdapter(context, R.layout.aaa_damage_spinner, context.getResources().getStringArray(R.array.damage_cause_list)));
        return result;
    }
    
    public static Spinner findDriverRoleTypeSpinnerById(Activity context, int id) {
        Spinner result = (Spinner) context.findViewById(id);
        result.setAdapter(new AAAArrayAdapter(context, R.layout.rolestypespinner, context.getResources().getStringArray(R.array.driver_roles_type)));
        return result;
    }
    
    public static Spinner findPedestrianRoleTypeSpinnerById(Activity context, int id) {
        Spinner result = (Spinner) context.findViewById(id);
        // Uses the same closed-state layout as the driver-role helper but the pedestrian role
        // list.
        result.setAdapter(new AAAArrayAdapter(context, R.layout.rolestypespinner, context.getResources().getStringArray(R.array.pedestrian_roles_type)));
        return result;
    }
    
}
