/*
 * Holds one insurance policy as a domain object with company, policy number, claims phone, state,
 * a member-insurer flag and id. Its constructor registers the state lookup, the phone length and
 * required-field validators, and the defaults. The flag decides which of the two company fields is
 * active for reading, display and the save check.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

public class Insurance extends DomainObject {

    public Insurance() {
        super(
                R.id.insurance_non_aaa_company,
                R.id.insurance_aaa_company,
                R.id.insurance_policy_number,
                R.id.insurance_claims_phone,
                R.id.insurance_state,
                R.id.insurance_is_aaa_insurance,
                R.id.insurance_id
        );
        setIdField(R.id.insurance_id);
        registerLookup(R.id.insurance_state, R.array.state);
        // Fourteen characters fits a formatted ten-digit number like "(987) 654-3211"; a shorter
        // non-empty value such as "654-3211" (8 characters) fails, while an empty one passes here
        // and is caught by the required check.
        registerValidator(new LengthValidator(R.id.insurance_claims_phone, R.string.insurance_length_claims_phone_reminder, 14));
        registerValidator(new RequiredValidator(R.id.insurance_claims_phone, R.string.insurance_require_claims_phone_reminder, "\"Call Claims\""));
        registerValidator(new RequiredValidator(R.id.insurance_policy_number, R.string.insurance_require_policy_reminder, "policy Number"));
        registerValidator(new RequiredValidator(R.id.insurance_non_aaa_company, R.string.insurance_require_policy_company_reminder, "insurance company"));
        // Both company fields are required, so one of them always reports an error; allowSaving
        // looks only at the field the flag selects.
        registerValidator(new RequiredValidator(R.id.insurance_aaa_company, R.string.insurance_require_policy_company_reminder, "insurance company"));
        set(R.id.insurance_is_aaa_insurance, false);
        set(R.id.insurance_state, 0);
    }

    /**
     * Saving is allowed when the active company field has no validation error, even if other
     * fields do.
     */
    public boolean allowSaving() {
        return !super.validationErrors().containsKey(getCompanyId());
    }

    public boolean isAaaInsurance() {
        return getBoolean(R.id.insurance_is_aaa_insurance);
    }

    private int getCompanyId() {
        return isAaaInsurance() ? R.id.insurance_aaa_company : R.id.insurance_non_aaa_company;
    }

    public CharSequence getCompany() {
        return get(getCompanyId());
    }


    /**
     * For number 2 this gives {"Policy #2", active company, ""}.
     */
    @Override
    public CharSequence[] asRow(int number) {
        return new CharSequence[] { "Policy #" + number, getCompany(), "" };
    }
}
