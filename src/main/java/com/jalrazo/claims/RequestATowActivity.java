/*
 * Shows the request-a-tow screen for the stored Membership and picks a verified or not-verified
 * layout from it. The call button is wired in either case, while the map dialog is attached only
 * when the membership is verified.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.CallRequestTowRoadSide;
import com.jalrazo.claims.ui.StartActivityByTag;

public class RequestATowActivity extends MapActivity<Membership> {
    public RequestATowActivity() {
        super(Membership.class);
        startActivityByTag = withContext(new StartActivityByTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is loaded first because the layout choice and both listeners read it.
        setModel(getRepository(Membership.class).findOne());

        setContentView(getModel().isMembershipVerified() ?
         R.layout.had_an_accident_request_a_tow_verified :
         R.layout.had_an_accident_request_a_tow_not_verified);

        if (getModel().isMembershipVerified())
            with(R.id.request_a_tow_verified, showDialogOnclick(DialogType.MAP_DIALOG.ordinal()));

        with(R.id.request_a_tow_call, withContext(new CallRequestTowRoadSide(getModel())));
    }

    @Override
    protected DialogType getDialogType() {
        // GPS_REQUEST_A_TOW is the dialog type reported to MapActivity.
        return DialogType.GPS_REQUEST_A_TOW;
    }

}
