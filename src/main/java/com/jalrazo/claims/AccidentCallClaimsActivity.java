/*
 * Lists each stored insurance with its claims phone number and places a phone call when a row is
 * tapped. onCreate builds one map per Insurance through findInsurances, and a SimpleAdapter binds
 * the two map keys in from to the two view ids in to by position. The click listener passes the
 * tapped row view to callClaim. callClaim reads the displayed number back from that row, strips it
 * to digits and starts an ACTION_CALL intent with a tel: URI.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.Membership;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AccidentCallClaimsActivity extends NavigationActivity<Membership> {
    private static final String INSURANCE_COMPANY = "insurance_company";
    private static final String INSURANCE_PHONE = "insurance_phone";
    /**
     * from and to are parallel arrays: the key at index i fills the view id at index i in each
     * list item, so both must keep the same order and length.
     */
    private String[] from = {INSURANCE_COMPANY, INSURANCE_PHONE};
    private int[] to = {R.id.call_claims_insurance_company, R.id.call_claims_insurance_phone};

    public AccidentCallClaimsActivity() {
        super(Membership.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accident_call_claims);

        ListView insuranceListView = (ListView) findViewById(R.id.call_claims_insurance_list);
        // The adapter gets a list built once in onCreate, so insurances stored later appear only
        // when the activity is created again.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, findInsurances(),
                R.layout.call_claims_insurance_list_item, from, to);

        insuranceListView.setAdapter(simpleAdapter);
        insuranceListView.setOnItemClickListener(insuranceItemClickListener);
    }

    private List<Map<String, String>> findInsurances() {
        List<Map<String, String>> insuranceList = new ArrayList<Map<String, String>>();
        Collection<Insurance> insurancesCollection = getRepository(Insurance.class).findAll();
        for (Insurance insurance : insurancesCollection) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(INSURANCE_COMPANY, insurance.getCompany().toString());
            // Each map holds the strings the row will show; callClaim later reads the phone back
            // from the row view, not from the Insurance.
            map.put(INSURANCE_PHONE, insurance.get(R.id.insurance_claims_phone).toString());
            insuranceList.add(map);
        }

        return insuranceList;
    }

    private AdapterView.OnItemClickListener insuranceItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            callClaim(view);
        }
    };

    private void callClaim(View view) {
        TextView phoneTextView = (TextView) view.findViewById(R.id.call_claims_insurance_phone);
        String phone = phoneTextView.getText().toString();
        // keep only the digits of the displayed phone number
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Example: "(862) 121-4547" becomes "8621214547". A text with no digits yields a bare
        // "tel:" URI. trim finds nothing to remove, because the replacement has already dropped
        // all whitespace.
        String telePhone = p.matcher(phone).replaceAll("").trim();
        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhone));
        startActivity(it);
    }
}
