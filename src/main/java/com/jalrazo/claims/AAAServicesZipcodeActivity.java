/*
 * Collects a ZIP code, validates it, and forwards it under the aaa_service_zip_code key to
 * whichever screen the launching intent named in its "action" extra.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.claims.domain.ZipCode;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

public class AAAServicesZipcodeActivity extends ValidatingActivity<ZipCode> {

    private static final String AAA_SERVICE_ZIP_CODE = "aaa_service_zip_code";
    public AAAServicesZipcodeActivity() {
        super(ZipCode.class);
        startActivityByTag = withContext(new StartActivityByTag("Done", this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_service_zipcode);
        setModel(new ZipCode());
    }

    @Override
    public void right(){
        // The form is copied into the ZipCode model before validation, so the check sees the
        // current field text.
        getModel().bindEditable(as(ViewToModel.class));
        if(allInputsAreValid()){
            navigateToOfficeView();
        }
    }

    private void navigateToOfficeView() {
        // The target comes from the "action" extra, so one ZIP form serves several screens; the
        // tests drive it with both the office and the quote actions.
        Intent intent = new Intent(getIntent().getExtras().getString("action"));
        intent.putExtra(AAA_SERVICE_ZIP_CODE, getModel().get(R.id.aaa_service_zip_code));
        startActivity(intent);
    }
}
