/*
 * Robolectric test for the company picker: one company is stored in a mock repository, onCreate
 * runs with state "California", and Robolectric populates the list rows. testOnClick calls right()
 * before any row is checked, then clears and sets a checkmark through the click listener with a
 * standalone TextView, and builds a result intent, asserting nothing.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.InsuranceCompany;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class MyProfileInsurancePolicyAAAInsuranceActivityTest {

    MockRepository<InsuranceCompany> aaaInsuranceCompanyRepository;
    private InsuranceCompany aaaInsuranceCompany;

    MyProfileInsurancePolicyAAAInsuranceActivity activity;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        activity = org.robolectric.Robolectric.buildActivity(MyProfileInsurancePolicyAAAInsuranceActivity.class).get();
        aaaInsuranceCompanyRepository = new MockRepository<InsuranceCompany>(InsuranceCompany.class);
        ExtendableActivity.register(InsuranceCompany.class,aaaInsuranceCompanyRepository);
        aaaInsuranceCompany = new InsuranceCompany();
        aaaInsuranceCompany.setValues(DomainObjectValues.getInsuranceCompanyValues());
        aaaInsuranceCompanyRepository.insert(aaaInsuranceCompany);
        Intent intent = new Intent();
        intent.putExtra("state", "California");
        activity.setIntent(intent);
        activity.onCreate(null);
        listView = (ListView) activity.findViewById(R.id.aaa_insurance_list);
        // Populating makes the ListView create child views, so clearCheckedMark's getChildAt has
        // rows to find.
        org.robolectric.Shadows.shadowOf(listView).populateItems();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testOnClick(){
        activity.right();
        activity.clearCheckedMark(0);
        TextView textView = new TextView(activity);
        listView.getOnItemClickListener().onItemClick(null, textView, 0, 0);
        // Position 1 exists only if the state query returned at least one company, since the
        // not-listed row is always last.
        activity.createResultIntent(1);
    }
}
