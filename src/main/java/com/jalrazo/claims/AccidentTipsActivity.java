/*
 * Screen for an Accident that only shows the accident tips layout and relies on NavigationActivity
 * for the rest.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.domain.Accident;

public class AccidentTipsActivity extends NavigationActivity<Accident> {

	public AccidentTipsActivity() {
		super(Accident.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.accident_tips);
		
	}
	
	
}
