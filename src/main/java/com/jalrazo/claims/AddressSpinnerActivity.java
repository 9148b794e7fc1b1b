/*
 * Address screen variant that, after the parent's setup, swaps in the spinner layout and attaches
 * a state spinner.
 */
package com.jalrazo.claims;

import android.os.Bundle;

import com.jalrazo.claims.ui.AAAArrayAdapter;

public class AddressSpinnerActivity extends AddressActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_spinner);
		
		AAAArrayAdapter.findStateSpinnerById(this, R.id.address_state);
	}
}
