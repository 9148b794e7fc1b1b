/*
 * Robolectric tests for the driver screen. Each test builds the activity, registers a mock driver
 * repository, gives it an intent with an "insuranceId" extra and calls onCreate by hand. One test
 * checks that the address button starts the ".AddressSpinner" action; the other feeds an address
 * result back and checks that its first line lands in the driver model.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.Address;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceDriver;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsurancePolicyDriverActivityTest {


	private MyProfileInsurancePolicyDriverActivity activity;
	private MockRepository<InsuranceDriver> insuranceDriverRepository;
	private InsuranceDriver insuranceDriver;
	private LinearLayout addressButton;

	@Before
	public void setup() {

		// It is registered before onCreate so lookups in the activity reach it.
		insuranceDriverRepository = new MockRepository<InsuranceDriver>(InsuranceDriver.class);
		insuranceDriver = new InsuranceDriver();

		// get() returns the instance without running onCreate, so the repository and the intent
		// can be set before the test calls it.
		activity = Robolectric.buildActivity(MyProfileInsurancePolicyDriverActivity.class).get();
		ExtendableActivity.register(InsuranceDriver.class, insuranceDriverRepository);

		insuranceDriver.setValues(DomainObjectValues.getInsuranceDriver());
		Intent intent = new Intent();
		intent.putExtra("insuranceId", "1");
		activity.setIntent(intent);
		activity.onCreate(null);
		addressButton = (LinearLayout) activity.findViewById(R.id.driver_address_button);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void navi2Address() {
		addressButton.performClick();
		// peekNextStartedActivity reads the last started intent without removing it.
		Intent intent =  org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
		Assert.assertThat(intent.getAction(), CoreMatchers.equalTo(".AddressSpinner"));
		activity.onPause();

	}

	@Test
	public void updateAddress(){
		activity.onPostCreate(null);
		Intent result = new Intent();
		Address address = new Address();
		String addressLine1 = "add1";
		// The first value is address line one, which the assertion below expects to find in the
		// driver model.
		address.setValues(new String[]{addressLine1,"add2","city","92626","2"});
		address.copyTo(result);

		// The driver activity has no onActivityResult of its own, so this checks that the
		// inherited one copies the address extras into the model.
		activity.onActivityResult(1, Activity.RESULT_OK, result);
		Assert.assertThat(addressLine1, CoreMatchers.equalTo(activity.getModel().get(R.id.address_line1).toString()));

	}

}
