/*
 * Lets the user pick a vehicle make from a list filtered by the search box text, then opens the
 * model screen for that make. Each query goes through VehicleRepository.findMakesLike, and the
 * resulting cursor is registered with the activity and shown through a CursorAdapter. Tapping a
 * row starts ".VehicleModel" for a result and passes it the make text and this activity's own
 * "resultAction" extra. A RESULT_OK coming back is forwarded unchanged to this activity's caller,
 * and this activity then finishes.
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

public class VehicleMakeActivity extends NavigationActivity<Insurance> {

    private ListView results;
    private EditText query;

    public VehicleMakeActivity() {
        super(Insurance.class);
    }

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_vehicle_make_model);

        results = (ListView) findViewById(R.id.add_vehicle_list);
        query = (EditText) findViewById(R.id.add_vehicle_search);

        // addTextChangedListener takes a TextWatcher, so afterTextChanged runs once after every
        // edit of the search box.
        query.addTextChangedListener(new SearchBar() {
            @Override
            public void afterTextChanged(Editable s) {
                CursorAdapter adapter = (CursorAdapter) VehicleMakeActivity.this.results.getAdapter();
                // Each keystroke swaps in a fresh cursor for the current query text; changeCursor
                // closes the old cursor, so none stays open, and the activity stops managing it
                // first, so a restart does not requery it closed.
                stopManagingCursor(adapter.getCursor());
                adapter.changeCursor(findMakes());
            }
        });

        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navigateToModel(view);
            }
        });

        results.setOnTouchListener(new View.OnTouchListener() {
            // Touching the list hides the keyboard; returning false leaves the event unconsumed,
            // so scrolling and item clicks still work.
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();

                return false;
            }
        });

        // The adapter must be set here before any text change, because the search listener casts
        // getAdapter() to CursorAdapter.
        results.setAdapter(new AAACursorAdapter(this, R.layout.aaa_add_vehicle_make_list_views, findMakes(), "Make"));
    }

    /**
     * Reads query's current text, so it can only run after onCreate has assigned query;
     * startManagingCursor ties the cursor to the activity lifecycle.
     */
    public Cursor findMakes() {
        VehicleRepository repository = as(VehicleRepository.class);
        Cursor cursor = repository.findMakesLike(query.getText().toString());

        startManagingCursor(cursor);

        return cursor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is passed up; a cancelled model screen leaves the user on this make
        // list.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void navigateToModel(View view) {
        // The make is read from the row's text, so rows whose view is not a TextView are ignored.
        if (view instanceof TextView) {
            Intent intent = new Intent(".VehicleModel");

            intent.putExtra("makesValue", ((TextView) view).getText().toString());
            // The launching intent must carry extras; "resultAction" is passed through so the
            // model screen can build its result with it.
            intent.putExtra("resultAction", getIntent().getExtras().getString("resultAction"));

            // onActivityResult does not check the request code, so any request code would be
            // handled the same way.
            startActivityForResult(intent, RESULT_FIRST_USER);
        }
    }
}
