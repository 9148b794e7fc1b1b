/*
 * Lists the models of the make named by the "makesValue" extra, filtered by the search box text,
 * and returns the chosen make and model to the caller. Queries go through
 * VehicleRepository.findModelsByMake and replace the cursor in the list's CursorAdapter after
 * every edit, the same way the make screen does. Tapping a row builds a result intent whose action
 * is the "resultAction" extra, sets RESULT_OK and finishes. VehicleMakeActivity then forwards that
 * result to its own caller.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.dao.impl.VehicleRepository;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.ui.AAACursorAdapter;
import com.jalrazo.claims.ui.SearchBar;

public class VehicleModelActivity extends NavigationActivity<Insurance> {

    private ListView results;
    private EditText query;

    public VehicleModelActivity() {
        super(Insurance.class);
    }

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vehicle_models);

        results = (ListView) findViewById(R.id.add_vehicle_model_list);
        query = (EditText) findViewById(R.id.add_vehicle_model_search);

        query.addTextChangedListener(new SearchBar() {
            @Override
            public void afterTextChanged(Editable s) {
                CursorAdapter adapter = (CursorAdapter) VehicleModelActivity.this.results.getAdapter();
                // The old cursor is released from activity management before changeCursor closes
                // it, so a restart never requeries a closed cursor.
                stopManagingCursor(adapter.getCursor());
                adapter.changeCursor(findModels());
            }
        });

        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateToVehicle(view);
            }
        });

        results.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();

                return false;
            }
        });

        results.setAdapter(new AAACursorAdapter(this, R.layout.aaa_add_vehicle_model_list_views, findModels(), "Model"));
    }

    public Cursor findModels() {
        VehicleRepository repository = as(VehicleRepository.class);
        // Filters on both the make passed in by the launching intent and the typed text, so that
        // intent must carry a "makesValue" extra.
        Cursor cursor = repository.findModelsByMake(getIntent().getExtras().getString("makesValue"), query.getText().toString());

        startManagingCursor(cursor);

        return cursor;
    }

    private void navigateToVehicle(View view) {
        if (view instanceof TextView) {
            // The caller chooses the result intent's action through the "resultAction" extra it
            // passed down the chain.
            Intent intent = new Intent(getIntent().getExtras().getString("resultAction"));

            intent.putExtra("addVehicleMakeText", getIntent().getExtras().getString("makesValue"));
            intent.putExtra("addVehicleModelText", ((TextView) view).getText().toString());
            // The result is set before finish() so that it is delivered to VehicleMakeActivity.
            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
