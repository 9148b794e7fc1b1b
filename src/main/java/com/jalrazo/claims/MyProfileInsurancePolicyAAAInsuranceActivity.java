/*
 * Shows the insurance companies for the state passed in the launching intent, lets the user check
 * one row, and returns that row's text to the caller. onCreate reads the "state" extra, queries
 * the InsuranceCompany repository, and fills the list with each company's "AAAInsuranceThrough"
 * value plus a final not-listed row. Each click moves a checkmark drawable to the clicked row and
 * records its position in lastPosition. right(), left() and a non-repeated back key all go through
 * right(), which sets a result only when a row was checked and then finishes.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceCompany;
import com.jalrazo.claims.ui.StartActivityByTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyProfileInsurancePolicyAAAInsuranceActivity extends NavigationActivity<Insurance> implements Action.Left, Action.Right {

	/**
	 * Always appended as the last row, so the list has at least this entry even when no company
	 * matches the state.
	 */
	public static final String INSURANCE_COMPANY_NOT_LISTED = "Insurance company not listed";
	/**
	 * Result code sent back with a checked company; the calling screen's test delivers this same
	 * value to onActivityResult.
	 */
	public static final int RESULT_CODE = 321;
	
	private ListView listView;
	/**
	 * Adapter position of the checked row, or -1 while nothing is checked; right() sets a result
	 * only when this is not -1.
	 */
	private int lastPosition = -1;

	public MyProfileInsurancePolicyAAAInsuranceActivity() {
		super(Insurance.class);
		this.startActivityByTag = withContext(new StartActivityByTag("Done",this,this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_insurance_policy_aaa_insurance);
		listView = (ListView) findViewById(R.id.aaa_insurance_list);
		String state = getIntent().getStringExtra("state");
		makeAsListView(listView, getInsuranceCompanyList(state));
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	protected void clearCheckedMark(int position) {
		// getChildAt indexes only the rows currently on screen, so the adapter position is shifted
		// by the first visible one: position 7 with first visible 5 gives child 2. A row scrolled
		// away yields null, the instanceof check fails, and nothing is cleared.
		View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public void right() {
		if (lastPosition != -1) {
			// With no checked row the caller gets the default RESULT_CANCELED and no extra.
			setResult(RESULT_CODE, createResultIntent(lastPosition));
		}
		finish();
	}

    protected Intent createResultIntent(int checkedPosition) {
	    Intent intent = new Intent();
	    // Reads the name from the adapter, so a checked row scrolled out of view still gives it.
	    String selectedValue = listView.getItemAtPosition(checkedPosition).toString();
	    intent.putExtra("model_id",selectedValue);
	    return intent;
    }

    private Collection<InsuranceCompany> findCompaniesByState(String state){
        InsuranceCompany aaaInsuranceCompany = new InsuranceCompany();
        // The probe company's first value is the state and its other three are empty strings; its
        // query expression is the filter passed to findAll.
        aaaInsuranceCompany.setValues(new String[] {state,"", "", ""});
        return getRepository(InsuranceCompany.class).findAll(aaaInsuranceCompany.queryExpression());
    }

    // Moves the checkmark to the clicked company
    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			if(view instanceof TextView){
				if (lastPosition != -1) {
					clearCheckedMark(lastPosition);
				}
				// setCompoundDrawables draws with the drawable's own bounds, so setBounds must run
				// first or the checkmark has no size.
				Drawable d = getResources().getDrawable(R.drawable.checkmark);
				d.setBounds(0, 0, 25, 30);
				((TextView)view).setCompoundDrawables(null, null, d, null);
				// Set only after the old mark is cleared, so the next click removes this one.
				lastPosition = position;
			}
		}

	};

	private void makeAsListView(ListView listView, List<String> insuranceComList) {
		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				R.layout.aaa_insurance_list_views, insuranceComList);
		listView.setAdapter(listAdapter);
	}

	private List<String> getInsuranceCompanyList(String stateIndex) {
		List<String> list = new ArrayList<String>();

        for (InsuranceCompany aaaInsuranceCompany : findCompaniesByState(stateIndex) ){
            // Rows follow the repository's order, one per company; equal values give duplicate
            // rows.
            list.add(aaaInsuranceCompany.get("AAAInsuranceThrough").toString());
        }

		list.add(INSURANCE_COMPANY_NOT_LISTED);
		return list;
	}

	@Override
	public void left() {
		// Going back behaves like Done: the checked company, if any, is returned and the screen
		// closes.
		right();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count keeps a held key from calling right() once per auto-repeat
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			right();
		}
		return super.onKeyDown(keyCode, event);
	}

}
