/*
 * Shows the membership benefit layout for a Membership model and leaves everything else to
 * NavigationActivity.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.Membership;

public class BenefitActivity extends NavigationActivity<Membership> {
    
    public BenefitActivity() {
        super(Membership.class);
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.aaa_benefit_view);
	
}
}
