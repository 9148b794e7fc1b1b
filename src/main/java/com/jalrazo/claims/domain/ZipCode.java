/*
 * Holds one ZIP code field and registers a required-field validator on it, tied to a reminder
 * message and the label "ZIP Code".
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

public class ZipCode extends DomainObject {
    public ZipCode() {
        super(R.id.aaa_service_zip_code);
        registerValidator(new RequiredValidator(R.id.aaa_service_zip_code, R.string.aaa_offices_require_zipcode_reminder, "ZIP Code"));
    }
}
