/*
 * Address entry screen: after inflating the layout it builds a state-picker dialog bound to the
 * address_state text view and the States repository, then starts from a blank Address model.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.widget.TextView;

import com.jalrazo.claims.domain.Address;
import com.jalrazo.claims.domain.States;

public class AddressActivity extends ReturnActivity<Address> {	
	
	public AddressActivity() {
		super(Address.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		
		TextView addressState = (TextView) findViewById(R.id.address_state);
		this.stateDialog = this.withContext(new AAAStateFieldBuilder(addressState, this.getRepository(States.class))).build();
		this.setModel(new Address());
	}
}
