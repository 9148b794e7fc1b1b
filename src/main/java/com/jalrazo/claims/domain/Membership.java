/*
 * Holds a membership profile: a four-part member number, password and hint, two phones with types,
 * names, email, home ZIP, a postal address and member id. Derived fields join the number parts and
 * the two phones, lookups map phone types and state, and validators check the required fields and
 * minimum lengths of the number parts. Accessors read single values, and isCompleted and
 * isMembershipVerified test that groups of fields are non-empty.
 */
package com.jalrazo.claims.domain;

import android.content.ContextWrapper;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.utils.Encryptor;

public class Membership extends DomainObject {
    public Membership() {
        super(
                R.id.membership_name,
                R.id.membership_num1,
                R.id.membership_num2,
                R.id.membership_num3,
                R.id.membership_num4,
                R.id.membership_password,
                R.id.membership_password_hint,
                R.id.membership_primary_phone,
                R.id.membership_address_zipcode,
                R.id.membership_first_name,
                R.id.membership_last_name,
                R.id.membership_email,
                R.id.membership_primary_phone_type,
                R.id.membership_secondary_phone,
                R.id.membership_secondary_phone_type,
                R.id.address_line1,
                R.id.address_line2,
                R.id.address_city,
                R.id.address_state,
                R.id.address_zipcode2,
                R.id.membership_member_id
        );
        // Sets up the derived address from the address fields before the membership-specific
        // derived fields are added.
        super.derivedAddress();
        // The parts are joined with no separator, so "429", "004", "291493860" and "3" give
        // "4290042914938603".
        derived(R.id.membership_text, "%1$s%2$s%3$s%4$s",
                R.id.membership_num1,
                R.id.membership_num2,
                R.id.membership_num3,
                R.id.membership_num4
                );
        // The %n conversion inserts the platform line separator between the two phones.
        derived(R.id.myprofile_phone_nums, "%1$s%n%2$s",
                R.id.membership_primary_phone,
                R.id.membership_secondary_phone);


        registerLookup(R.id.membership_primary_phone_type, R.array.phone_types);
        registerLookup(R.id.membership_secondary_phone_type, R.array.phone_types);
        registerLookup(R.id.address_state, R.array.state);
        set(R.id.address_state, 0);
        // Each number part gets a required check and, except the last, a length check;
        // LengthValidator lets an empty value pass, so the required check is what catches an empty
        // part.
        registerValidator(new RequiredValidator(R.id.membership_num1, R.string.membership_require_number, "first 3 digits"));
        registerValidator(new LengthValidator(R.id.membership_num1, R.string.membership_invalid_reminder, 3));
        registerValidator(new RequiredValidator(R.id.membership_num2, R.string.membership_require_number, "second 3 digits"));
        registerValidator(new LengthValidator(R.id.membership_num2, R.string.membership_invalid_reminder, 3));
        registerValidator(new RequiredValidator(R.id.membership_num3, R.string.membership_require_number, "9 digits"));
        // The third part requires at least 9 characters.
        registerValidator(new LengthValidator(R.id.membership_num3, R.string.membership_invalid_reminder, 9));
        registerValidator(new RequiredValidator(R.id.membership_num4, R.string.membership_require_number, "1 digit"));
        registerValidator(new RequiredValidator(R.id.membership_primary_phone, R.string.format_phone_reminder, "phone number"));
        registerValidator(new RequiredValidator(R.id.membership_address_zipcode, R.string.format_reminder, "home ZIP Code"));
        registerValidator(new RequiredValidator(R.id.membership_first_name, R.string.format_reminder, "first name"));
        registerValidator(new RequiredValidator(R.id.membership_last_name, R.string.format_reminder, "last name"));
    }

    public CharSequence getMembershipNumber() {
        return get(R.id.membership_text);
    }
    /*returns the membership numbers as a string array*/
    public String[] getMembershipNumbers(){
        return new String[]{get(R.id.membership_num1).toString(), get(R.id.membership_num2).toString(),
                get(R.id.membership_num3).toString(), get(R.id.membership_num4).toString()};
    }

    public CharSequence getZipCode() {
        return get(R.id.membership_address_zipcode);
    }

    public CharSequence getName() { return get(R.id.membership_name); }

    public CharSequence getEmail() {
        return get(R.id.membership_email);
    }

    public CharSequence getFirstName() {
        return get(R.id.membership_first_name);
    }

    public CharSequence getLastName() { return get(R.id.membership_last_name); }

    /**
     * Strips parentheses, hyphens and whitespace, so "(123) 456-7890" becomes "1234567890".
     */
    public String getUnformattedPhoneNum() {
        return get(R.id.membership_primary_phone).toString().replaceAll("\\(|\\)|-|\\s", "");
    }

    /**
     * Each name is trimmed before joining, so stray spaces entered in either field do not double
     * up.
     */
    public String getFullName() {
        return getFirstName().toString().trim() + " " + getLastName().toString().trim();
    }

    /**
     * The answer comes from Encryptor's static state, not from this object's password field.
     */
    public boolean hasPassword(ContextWrapper wrapper) {
        return Encryptor.hasPassword();
    }

    public CharSequence getPasswordHint() {
        return get(R.id.membership_password_hint);
    }

    /**
     * The product is non-zero only when both the name and the joined member number are non-empty.
     */
    public boolean isCompleted() { return (getName().length() * getMembershipNumber().length()) != 0; }

    /**
     * Non-zero only when member number, stripped phone, ZIP and both names are all non-empty.
     */
    public boolean isMembershipVerified() {
        return getMembershipNumber().length() * getUnformattedPhoneNum().length() * getZipCode().length() *
                getFirstName().length() * getLastName().length() != 0;
    }
    
    @Override
    public void clearAll() {
    	// Runs the base clear first, then puts both phone types and the state back to "0" so the
    	// lookups again start at their first entry.
    	super.clearAll();
        set(R.id.membership_primary_phone_type, "0");
        set(R.id.membership_secondary_phone_type, "0");
        set(R.id.address_state, "0");    	
    }
}
