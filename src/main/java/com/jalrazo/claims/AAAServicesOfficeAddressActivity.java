/*
 * Looks up offices either by a ZIP code passed in the launching intent or by the device location,
 * and shows them in a searchable list. onCreate calls findAAAOffice, which either runs FindOffice
 * at once or lets a LocationUpdater run it when a coordinate arrives through
 * FindOfficeOnLocationChange. FindOffice queries IAaaService off the main thread and hands the
 * response to listOffices, which binds a cursor adapter and refilters it on every edit of the
 * search field. Tapping a row copies that row's fields into an Office and opens the detail screen.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.IOfficeResponse;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.LocationChange;
import com.jalrazo.claims.service.gps.LocationUpdater;
import com.jalrazo.claims.ui.SearchBar;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.ui.ViewToModel;

import java.io.IOException;

public class AAAServicesOfficeAddressActivity extends NavigationActivity<Membership> implements Action.Positive{

    /**
     * Column names read from the filtered cursor; the from array pairs each one, by position, with
     * a view id in the to array.
     */
    private static final String POI_ID = "poiId";
    private static final String OFFICE_INFO ="officeInfo";
    private static final String POI_DISTANCE = "poiDistance";
    private static final String POI_PHONE = "poiPhone";
    private static final String POI_ADDRESS = "poiAddress";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    /**
     * Intent extra key whose presence selects the ZIP lookup over the location lookup; it matches
     * the key AAAServicesZipcodeActivity writes.
     */
    private static final String AAA_SERVICE_ZIP_CODE = "aaa_service_zip_code";
    private EditText searchKey;
    private ListView offices;

    private SimpleCursorAdapter simpleCursorAdapter;

    /**
     * from[i] is shown in view to[i], so both arrays must keep the same order and length; for
     * example the poiPhone column fills R.id.poi_phone.
     */
    private String[] from = new String[]{OFFICE_INFO, LONGITUDE, LATITUDE, POI_ADDRESS, POI_PHONE, POI_ID, POI_DISTANCE};
    private int[] to = new int[]{R.id.office_info, R.id.longitude, R.id.latitude, R.id.poi_address, R.id.poi_phone, R.id.poi_id, R.id.poi_distance};

    public AAAServicesOfficeAddressActivity() {
        super(Membership.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_aaa_office);
        offices = (ListView) findViewById(R.id.office_address_list);
        offices.setOnItemClickListener(officeAddressItemClickListener);
        // Touching the list hides the keyboard, and returning false leaves the event to the list
        // so scrolling and item clicks still work.
        offices.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        // An IOException from starting the lookup is only logged, and the screen is left without a
        // list.
        try {
            findAAAOffice();
        } catch (IOException e) {
            Log.d("service error", "input and output file exception");
        }
    }
    private void listOffices(final IOfficeResponse officeResponse, final ListView offices) {
        // A null response or one with no keys leaves the adapter unset, so FindOffice then shows
        // the no-office text.
        if(null != officeResponse && officeResponse.getKeys().length > 0){
           // The search field is looked up here, before getConstraint first reads it to build the
           // initial filtered cursor.
           searchKey = (EditText) findViewById(R.id.office_search_key);
            simpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.office_address_list_item, officeResponse.filterBy(getConstraint()), from, to);
            offices.setAdapter(simpleCursorAdapter);
            // Each edit swaps in a freshly filtered cursor from the same response, so typing never
            // calls the service again.
            searchKey.addTextChangedListener(new SearchBar() {

                @Override
                public void afterTextChanged(Editable s) {
                    simpleCursorAdapter.changeCursor(officeResponse.filterBy(getConstraint()));
                }

            });}
    }
    private void findAAAOffice() throws IOException {
        // With a ZIP extra the task starts at once with an empty Coordinate, which doInBackground
        // ignores in that case; otherwise the search waits for a location fix, and the updater is
        // given the GPS_AAA_SERVICE_ZIP dialog type for failures.
        if(getIntent().hasExtra(AAA_SERVICE_ZIP_CODE))
            new FindOffice().execute(new Coordinate());
        else
            new LocationUpdater(this, new FindOfficeOnLocationChange()).withFailureDialog(DialogType.GPS_AAA_SERVICE_ZIP).startLoading();

    }
    private AdapterView.OnItemClickListener officeAddressItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
            navigateToOfficeDetail(view);
        }
    };
    /**
     * Shows a loading dialog, fetches offices in the background, then lists them and toggles the
     * empty message on the main thread.
     */
    private class FindOffice extends AsyncTask<Coordinate, Void, IOfficeResponse> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showDialog(DialogType.LOADING.ordinal());
    }
    @Override
    protected void onPostExecute(IOfficeResponse  officeResponse) {
        safelyDismissDialog(DialogType.LOADING.ordinal());
        listOffices(officeResponse, offices);
        // The no-office text shows when no adapter was built or the filtered list has zero rows,
        // and is hidden otherwise.
        Toggler.showIf(null == simpleCursorAdapter || simpleCursorAdapter.getCount() == 0,findViewById(R.id.no_office_found_text));
    }
    @Override
    protected IOfficeResponse doInBackground(Coordinate... params) {
        // Stays null when the service call throws, which onPostExecute treats the same as no
        // results.
        IOfficeResponse officeResponse = null;
        // The intent extra, not the passed coordinate, picks the query: the ZIP string when
        // present, else params[0] from the location callback.
        if(getIntent().hasExtra(AAA_SERVICE_ZIP_CODE))
            try {
                officeResponse=as(IAaaService.class).findAAAOfficeResquest(getIntent().getExtras().getString(AAA_SERVICE_ZIP_CODE));
            } catch (IOException e) {
                Log.d("service error", "input and output file exception");
            }
        else
            try {
                officeResponse=as(IAaaService.class).findAAAOfficeResquest(params[0]);
            } catch (IOException e) {
                Log.d("service error", "input and output file exception");
            }
        return officeResponse;
    }
}

    private class FindOfficeOnLocationChange implements LocationChange {
        @Override
        public void onLocationChange(Coordinate location) {
            // Each location callback starts a new FindOffice task.
            new FindOffice().execute(location);
        }
    }

    private void navigateToOfficeDetail(View view) {
        // Only rows that are LinearLayouts are handled; a click on any other view does nothing.
        if (view instanceof LinearLayout) {
            Office office = new Office();
            // Values are read from the tapped row's own child views through NewViewToModel, so the
            // Office holds that row's data rather than anything from the activity layout.
            office.bindEditable(new NewViewToModel(view));
            Intent intent = new Intent(".AAAServiceOfficesDetails");
            intent.putExtra("office",office.getValues());
            // The ZIP extra is forwarded only when this screen was started with one.
            if(getIntent().hasExtra(AAA_SERVICE_ZIP_CODE))
                intent.putExtra(AAA_SERVICE_ZIP_CODE,  getIntent().getExtras().getString(AAA_SERVICE_ZIP_CODE));
            // The label is the office info up to its first hyphen, so "Costa Mesa - Main" gives
            // "Costa Mesa "; text with no hyphen is used whole.
            intent.putExtra("label", office.getOfficeInfo().split("-")[0]);
            startActivityForResult(intent, 1);
        }
    }

    private CharSequence getConstraint() {
        // Lower-cased search text used as the filter; it reads searchKey, which listOffices
        // assigns.
        return searchKey.getText().toString().toLowerCase();
    }

    /**
     * Resolves view ids against one list row instead of the activity, so bindEditable reads the
     * clicked row.
     */
    private static final class NewViewToModel extends ViewToModel {
        private final View view;

        private NewViewToModel(View view) {
            this.view = view;
        }

        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }
    }

    /**
     * Action.Positive callback; it starts the .AAAServices screen.
     */
    @Override
    public void positive() {
       startActivity(new Intent(".AAAServices"));
    }
}
