package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

import java.util.Arrays;
import java.util.List;

/**
 * This VehicleDamageInfo class represents the damage information of your vehicle in Accident, such as section where damage has occurred and type of your vehicle.<br>
 * Which sections are damaged is kept as a string of '0'/'1' flags, one per area.
 * @see VehicleDamageInfo#VehicleDamageInfo()
 */
public class VehicleDamageInfo extends DomainObject{

	/**
	 * The order here matches the positions in vehicle_area_array and in damageCarAreaNames.
	 */
	protected int[] damageAreasFields = {R.id.front_damage, R.id.left_front_damage,R.id.hood_damage,R.id.right_front_damage,R.id.driver_front_door_damage,
								 		 R.id.passenger_front_door_damage,R.id.roof_damage,R.id.driver_back_door_damage,R.id.passenger_back_door_damage,
								 		 R.id.left_back_damage,R.id.right_back_damage,R.id.trunk_damage,R.id.rear_damage };
	protected String[] damageCarAreaNames = { "Front", "Left Front Fender", "Hood", "Right Front Fender", "Driver Front Door", "Passenger Front Door", "Roof", "Driver Back Door", "Passenger Back Door", "Left Back Fender", "Right Back Fender", "Trunk", "Rear" };
	protected String[] damageMotorAreaNames = { "Front", "Left Side", "Right Side", "Rear" };

	public VehicleDamageInfo()
	{
		super( R.id.vehicle_id,
		   	   R.id.accident_id,
		   	   R.id.vehicle_area_array,
		   	   R.id.vehicle_type,
		   	   R.id.vehicle_is_insurance,
		   	   R.id.vehicle_damage_info_id );
		
		setIdField( R.id.vehicle_damage_info_id );
		set( R.id.vehicle_type, 1 );
		set( R.id.vehicle_is_insurance, 0 );
		set( R.id.vehicle_area_array, "0000000000000");
	}
	
	/**
	 * This getDamageInfos() method concatenates the name of damaged areas.
	 * @return the name of damaged parts.
	 */
	public StringBuilder getDamageInfos(){
		StringBuilder damageName = new StringBuilder();		 
        // Type 1 means a car; any other value uses the four motorcycle area names.
        String[] damageInfoNameArrays = this.getInt(R.id.vehicle_type) == 1 ? this.damageCarAreaNames : this.damageMotorAreaNames;
        // The name array is indexed by flag position, so the flag string must be no longer than
        // the chosen array.
        for (int i = 0; i < getAreasArray().length(); i++) {
        	// Each damaged area goes on a new HTML line with an indent.
        	damageName.append(getAreasArray().charAt(i) == '1' ? "<br/>&emsp;&emsp;" + damageInfoNameArrays[i]
			        			                              : "");            
        }
		return damageName;
	}

	/**
	 * Gets field from R.id.vehicle_area_array that decides whether vehicle is damaged or not as a String type.
	 * @return damaged areas as String type.
	 */
	public String getAreasArray() {
		return get( R.id.vehicle_area_array ).toString();
	}

	/**
	 * Check if areas of damage exits.
	 * @return true if damage exits<br>
	 * 		   false otherwise
	 */
	public boolean hasDamageArea() {
	    // Any '1' flag means at least one area is damaged.
	    return getAreasArray().contains( "1" );
    }

	/**
	 * This getDamageAreas() class returns DomainObject class which has each damage area.
	 * @return DomainObject class that has damaged areas.
	 */
	public DomainObject getDamageAreas() {
		// create a domain object with the supplied ids
		Integer[] fields = new Integer[ damageAreasFields.length ];
		// Boxes the ids so that indexOf can find a field's flag position.
		int index = 0;
		for ( int field : damageAreasFields )
			fields[index++] = field;
		
		final List<Integer> order = Arrays.asList( fields );
		// A view whose boolean fields read and write single flags in the parent's string, so
		// checkbox changes land in vehicle_area_array.
		return new DomainObject( damageAreasFields ) {
			
			@Override
			public boolean getBoolean( int field )
			{
				// An id missing from the list gives index -1, which throws.
				return VehicleDamageInfo.this.get( R.id.vehicle_area_array ).charAt( order.indexOf( field ) ) == '1';
			}
			
			@Override
			public void setBoolean( int field, boolean displayed )
			{
				// Copies the flag string, changes one flag, and stores the new string back in the
				// parent.
				StringBuilder b = new StringBuilder( VehicleDamageInfo.this.get( R.id.vehicle_area_array ) );
				b.setCharAt( order.indexOf( field ), displayed ? '1' : '0' );
				VehicleDamageInfo.this.set( R.id.vehicle_area_array, b );
			}
		};
	}
}
