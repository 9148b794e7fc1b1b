/*
 * Robolectric test that a tap on a call-claims list row reaches the call code path without
 * throwing. setUp stores one Insurance built from DomainObjectValues in a mock repository
 * registered before onCreate, so findInsurances has a row to list. The test hands a hand-built row
 * to performItemClick and makes no assertion, so it passes whenever callClaim completes.
 */
package com.jalrazo.claims;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.Insurance;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentCallClaimsActivityTest {

    private AccidentCallClaimsActivity activity;
    private ListView listView;
    private Insurance insurance = new Insurance();
    private MockRepository<Insurance> insuranceRepository = new MockRepository<Insurance>(Insurance.class);

    @Before
    public void setUp() throws Exception {

        activity = Robolectric.buildActivity(AccidentCallClaimsActivity.class).get();
        insurance.setValues(DomainObjectValues.getInsuranceValues());

        ExtendableActivity.register(Insurance.class, insuranceRepository);
        insuranceRepository.insert(insurance);

    }

    @Test
    public void testCallClaimOnItemClick() {

    	activity.onCreate(null);
        listView = (ListView) activity.findViewById(R.id.call_claims_insurance_list);
        // callClaim looks up the phone view by id inside the clicked view, so this layout only
        // needs a TextView with that id. Its text "(862) 121-4547" is reduced to 8621214547.
        LinearLayout layout = new LinearLayout(activity);
        TextView phone = new TextView(activity);
        phone.setId(R.id.call_claims_insurance_phone);
        phone.setText("(862) 121-4547");
        layout.addView(phone);
        TextView compnay = new TextView(activity);
        compnay.setId(R.id.call_claims_insurance_company);
        compnay.setText("tesaatee");
        layout.addView(compnay);

        listView.performItemClick(layout, 0, listView.getItemIdAtPosition(0));

    }

}
