/*
 * Lists stored accidents and lets the user open or delete one. On each resume it removes accidents
 * that have no section data. A DomainContextMenu subclass owns the list: doLoad reads all
 * accidents, doDelete removes one by id, and its observer toggles the text above the list whenever
 * the data changes. onCreate builds the list adapter through that menu and attaches a click
 * listener that starts the details screen for the tapped row. onPostResume purges first and only
 * then reloads the menu, so the reloaded list leaves out accidents removed in the same pass.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;

import java.util.List;

public class AccidentHistoryActivity extends NavigationActivity<Accident> {

    private static final int[] ACCIDENTS_LIST_VIEW_FIELDS = new int[] { R.id.accident_title };

    /**
     * Field initializers run before the constructor body, so the menu is built with withContext
     * before startActivityByTag is assigned.
     */
    final DomainContextMenu<Accident> contextMenu = withContext(new ContextMenu());

    public AccidentHistoryActivity() {
        super(Accident.class);
        startActivityByTag = withContext(new StartActivityByTag(R.id.new_accident_button));
    }

    private final class ContextMenu extends DomainContextMenu<Accident> {
        private ContextMenu() {
            // The menu is bound to the accident_history_list view, and its delete prompt uses the
            // accident_delete_confirmation string.
            super(R.string.accident_delete_confirmation, R.id.accident_history_list, -1);
        }

        @Override
        public void doDelete(long modelId) {
            // Rows are removed with the Accident.ByAccidentId criterion; section rows in other
            // tables are not touched here.
            AccidentHistoryActivity.this.getRepository(Accident.class).deleteAll(Accident.ByAccidentId, modelId);
        }

        @Override
        public List<Accident> doLoad() {
            return AccidentHistoryActivity.this.getRepository(Accident.class).findAll();
        }

        @Override
        protected DataSetObserver makeObserver() {
            return new DataSetObserver() {
                @Override
                public void onChanged() {
                    // modelList belongs to the menu. The observer reruns on every data change, so
                    // the text's state follows whether the list has just become empty or filled.
                    Toggler.showIf(modelList.isEmpty(), Toggler.not(findViewById(R.id.above_history_list_text)));
                }
            };
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu handles the selection first, and the framework default runs only when the menu
        // returns false.
        return contextMenu.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id goes to the menu, which builds the delete confirmation.
        return contextMenu.onCreateDialog(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_history);

        contextMenu.makeAdapter(R.layout.accident_list_views, ACCIDENTS_LIST_VIEW_FIELDS)
        		.setOnItemClickListener(onNavigatelistener);
    }

    public AdapterView.OnItemClickListener onNavigatelistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes the menu's loaded list. The menu turns that accident
            // into a ".AccidentDetails" intent.
            startActivity(contextMenu.navigateToEdit(position, ".AccidentDetails", R.id.accident_id));
        }
    };

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // An accident saved with no section rows, such as one the details screen stores on open,
        // is removed when this screen resumes.
        deleteEmptyAccidents();
        contextMenu.load();
    }

    protected void deleteEmptyAccidents() {
        List<Accident> accidentList = getRepository(Accident.class).findAll();
        for (Accident accident : accidentList) {
            // The id is concatenated with an empty string to get the String that isAccidentEmpty
            // formats into its queries.
            if (isAccidentEmpty(accident.getId() + "")) {
                getRepository(Accident.class).deleteAll(Accident.ByAccidentId, accident.getId());
            }
        }
    }

    /**
     * True only when none of the eight section tables has a row for this accident id. The checks
     * stop at the first match.
     */
    protected boolean isAccidentEmpty(String accidentId) {
        return (getRepository(OtherVehicle.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(AccidentVehicle.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(AccidentScene.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(AccidentWitness.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(AccidentPoliceReport.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(DamageProperty.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(AccidentPhoto.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null)
                && (getRepository(Pedestrian.class).findOne(" WHERE AccidentId = '%s'", accidentId) == null);
    }
}
