/*
 * Driver or passenger record for the user's vehicle in an accident, built on PassengerDriver with
 * a link to an accident vehicle and a passenger id as its id field. Setters store name and phone
 * values under their keys, getters read them back as strings, and asRow turns the record into a
 * table row.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;

public class YourVehiclePassengerDriver extends PassengerDriver {
    /**
     * The accident vehicle link starts at -1L and the passenger id at 0 until they are set.
     */
    public YourVehiclePassengerDriver() {
        set(R.id.your_accident_vehicle_id, -1L);
        valueSetting(R.id.other_vehicle_role_driver_passenger);
        set(R.id.other_vehicle_passenger_id, 0);
        setIdField(R.id.other_vehicle_passenger_id);
        // The display name is derived from first and last name, so first name "A" and last name
        // "B" give "A B".
        derived(R.id.your_vehicle_driver_name, "%1$s %2$s", R.id.other_vehicle_driver_firstname, R.id.other_vehicle_driver_lastname);
    }

    /**
     * Stores the id as its decimal string, so 42L is kept as "42", and getAccidentVehicleId reads
     * it back through getLong; a null argument throws NullPointerException at toString.
     */
    public void setAccidentVehicleId(Long accidentVechicleId) {
        set(R.id.your_accident_vehicle_id, accidentVechicleId.toString());
    }

    public void setFirstName(CharSequence firstName) {
        set(R.id.other_vehicle_driver_firstname, firstName);
    }

    public void setLastName(CharSequence lastName) {
        set(R.id.other_vehicle_driver_lastname, lastName);
    }

    public void setPhone(CharSequence phone) {
        set(R.id.other_vehicle_driver_phone, phone);
    }

    public Long getAccidentVehicleId() {
        return getLong(R.id.your_accident_vehicle_id);
    }

    public String getFirstName() {
        return get(R.id.other_vehicle_driver_firstname).toString();
    }

    public String getLastName() {
        return get(R.id.other_vehicle_driver_lastname).toString();
    }

    public String getFullName() {
        // Joins the two names with one space, built here rather than read from the derived
        // display-name field.
        return getFirstName() + " " + getLastName();
    }

    public String getPassengerId() {
        return get(R.id.other_vehicle_passenger_id).toString();
    }

    /*
        row: full name twice, then the passenger id
     */
    @Override
    public Object[] asRow(int number) {
        // The number argument does not change the row.
        return new Object[]{
                getFullName(),
                getFullName() ,
                get(R.id.other_vehicle_passenger_id)
        };
    }


}
