/*
 * Holds an address-style location with type, road or highway, cross street, city, state, ZIP,
 * destination flag and id. The constructors clear each field, set up the id field, two derived
 * address strings, the state lookup and required checks, then put the state at index 0. A short
 * state code is kept in a plain field apart from the field map.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Validator;

public class Location extends DomainObject {
    /**
     * Static and shared by all locations; it is not registered by these constructors, so callers
     * apply it to zip_code themselves.
     */
    public static final Validator ZIP_CODE_VALIDATOR =
            new ContainValidator(R.id.zip_code, R.array.not_allow_code_list, R.string.zip_code_not_allowed_message);

    private String shortState;

    public Location() {
        this(new int[0]);
    }

    /**
     * Extra field ids are cleared first, then the standard fields; the no-argument constructor
     * passes an empty array so only the standard fields exist.
     */
    public Location(int... numericDefaultFields) {
        super();
        // Default values
        for (int field : numericDefaultFields)
            clear(field);
        clear(R.id.location_type);
        clear(R.id.address_or_highway);
        clear(R.id.cross_street_or_exit);
        clear(R.id.city);
        clear(R.id.state);
        clear(R.id.zip_code);
        clear(R.id.is_destination);
        clear(R.id.location_id);

        setIdField(R.id.location_id);
        // The request summary uses address, city, state and ZIP, while the tow address below uses
        // the cross street in place of the ZIP.
        derived(R.id.submited_request_location, "%1$s %2$s %3$s %4$s", R.id.address_or_highway, R.id.city, R.id.state, R.id.zip_code);
        derived(R.id.tow_location_address, "%1$s %2$s %3$s %4$s",
                R.id.address_or_highway,
                R.id.cross_street_or_exit,
                R.id.city,
                R.id.state);

        registerLookup(R.id.state, R.array.state);
        registerValidator(new RequiredValidator(R.id.address_or_highway, R.string.tow_location_require_high_way_reminder, "Intersection"));
        registerValidator(new RequiredValidator(R.id.city, R.string.tow_location_require_policy_reminder, "City"));
        registerValidator(new RequiredValidator(R.id.zip_code, R.string.tow_location_require_policy_reminder, "ZIP Code"));
        registerValidator(new RequiredValidator(R.id.location_type, R.string.tow_location_require_policy_reminder, "Location Type"));

        set(R.id.state, 0);
    }

    /**
     * Calls this() first so defaults, lookups and validators exist before the given values
     * overwrite them, including the state as text.
     */
    public Location(String address, String city, String state, String zipCode, Long id) {
        this();
        set(R.id.address_or_highway, address);
        set(R.id.city, city);
        set(R.id.state, state);
        set(R.id.zip_code, zipCode);
        set(R.id.location_id, id);
    }

    /**
     * Same parts and order as the derived tow location address.
     */
    @Override
    public String toString() {
        return String.format("%1$s %2$s %3$s %4$s", get(R.id.address_or_highway), get(R.id.cross_street_or_exit),
                get(R.id.city), get(R.id.state));
    }

    public String getShortState() {
        return shortState;
    }

    public void setShortState(String shortState) {
        this.shortState = shortState;
    }
}
