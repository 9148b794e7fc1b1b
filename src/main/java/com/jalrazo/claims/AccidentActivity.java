/*
 * Accident screen that wires its buttons through StartActivityByTag and a tow-request handler. The
 * call-claim section shows only when at least one Insurance record exists, and a tow request opens
 * either a new request form or the submitted-request screen.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;

public class AccidentActivity extends NavigationActivity<Membership> {
    private View callClaimLayout;

    public AccidentActivity() {
        super(Membership.class);
        startActivityByTag = withContext(new StartActivityByTag(R.id.what_should_i_do, R.id.add_accident_detail, R.id.callClaimButton).
                goHomeOnLeftClick());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident);
        callClaimLayout = findViewById(R.id.callClaim);
        updateLayout();
        with(R.id.request_a_tow, requestATowOnClickListener);
    }

    private void updateLayout() {
        // The call-claim layout is shown unless the Insurance repository returns an empty list.
        Toggler.showUnless(getRepository(Insurance.class).findAll().isEmpty(), callClaimLayout);
    }

    protected void navigateToRequestATow() {
        // Looks for SubmitedTow rows whose DateTime falls within the last 30 minutes of local
        // time: a tow saved 20 minutes ago opens .SubmitedTowRequest, while with none it opens
        // .RequestATow.
        startActivity(new Intent(getRepository(SubmitedTow.class).findAll("  WHERE DateTime > datetime('now','localtime','-30 minute')").isEmpty() ? ".RequestATow" : ".SubmitedTowRequest"));
    }

    private View.OnClickListener requestATowOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            navigateToRequestATow();
        }
    };
}
