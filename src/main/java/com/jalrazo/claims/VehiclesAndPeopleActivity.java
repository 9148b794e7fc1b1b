/*
 * Shows, for one accident, two editable lists (other vehicles, and pedestrians or cyclists) and a
 * label for the user's own vehicle. Each list is driven by a DomainContextMenu that loads its rows
 * by accident id, deletes a row after confirmation and builds the intent that opens a row for
 * editing. Dialogs and context-menu selections go to the vehicle menu first, then to the
 * pedestrian menu, then to the default handling. The accident id comes from the "id" extra in
 * onCreate. Both lists and the own-vehicle label are refreshed on every onPostResume.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.ModelToView;

import java.util.List;

/**
 * Activity for Vehicles and People in your accident section
 *
 */
public class VehiclesAndPeopleActivity extends NavigationActivity<OtherVehicle> {

    final DomainContextMenu<OtherVehicle> otherVehicleContextMenu = withContext(
            new DomainContextMenu<OtherVehicle>(R.string.other_vehicle_delete_confirmation,
                    R.id.other_vehicles_list, R.id.other_vehicles_add_button)
            {
                @Override
                public void doDelete(long id) {
                    // Deleting an other vehicle also removes the OtherInsurance row with the same
                    // id and every OtherDriver whose VehicleId matches, so no driver rows are left
                    // for a removed vehicle.
                    getRepository(OtherVehicle.class).deleteOne(id);
                    //delete other insurance
                    getRepository(OtherInsurance.class).deleteOne(id);
                    //delete other driver
                    getRepository(OtherDriver.class).deleteAll(" WHERE VehicleId = '%s'",id);
                }

                @Override
                public List<OtherVehicle> doLoad() {
                    // accidentId is read when load runs, so loading must come after onCreate has
                    // set it; onPostResume satisfies that.
                    return getRepository(OtherVehicle.class).findAll(" WHERE AccidentId = '%s'",accidentId);
                }
            });

    final DomainContextMenu<Pedestrian> pedestrianContextMenu =
            withContext(new DomainContextMenu<Pedestrian>(R.string.pedestrian_cyclist_delete_confirmation,
                    R.id.pedestrian_cyclist_list, R.id.pedestrian_cyclist_add_button)
            {
                @Override
                public void doDelete(long id) {
                    getRepository(Pedestrian.class).deleteOne(id);
                }

                @Override
                public List<Pedestrian> doLoad() {
                    return getRepository(Pedestrian.class).findAll(" WHERE AccidentId = '%s'",accidentId);
                }
            });

    
    /**
     * Row field mapping
     */
    private static final int[] OTHER_VEHICLE_LIST_VIEW_FIELDS = { R.id.vehicle_title, R.id.vehicle_year };
    /**
     * Row-view ids handed to makeAdapter together with each list's row layout.
     */
    private static final int[] PEDESTRIAN_LIST_VIEW_FIELDS = { R.id.pedestrian_cyclist_title, R.id.pedestrian_cyclist_name };
    
    /**
     * Holds -1 when the launching intent has no "id" extra.
     */
    private Long accidentId;
    
    public VehiclesAndPeopleActivity() {
        super(OtherVehicle.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accidentId = getIntent().getLongExtra("id", -1);
        
        // Built only after accidentId is known, since it takes that id together with the three
        // button ids it handles.
        startActivityByTag = withContext(
                new StartActivityByTagAndId(
                        accidentId, R.id.other_vehicles_add_button, R.id.your_vehicle_button,
                        R.id.pedestrian_cyclist_add_button));

        setContentView(R.layout.other_vehicles);
        // makeAdapter uses list and button ids from the layout, so it must follow setContentView.
        otherVehicleContextMenu.makeAdapter(R.layout.other_vehicle_list_views, OTHER_VEHICLE_LIST_VIEW_FIELDS)
                               .setOnItemClickListener(otherVehicleItemClick);
        
        pedestrianContextMenu.makeAdapter(R.layout.pedestrian_list_views, PEDESTRIAN_LIST_VIEW_FIELDS)
                             .setOnItemClickListener(pedestrianItemClick);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Reloading on each resume shows edits and additions made in the child screens when the
        // user returns.
        otherVehicleContextMenu.load();
        pedestrianContextMenu.load();
        
        //set value to "your vehicle" label
        setValueToYourVehicle();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // A menu returns null for a dialog id it does not own. For example, an id unknown to both
        // menus falls through to super.onCreateDialog.
        Dialog result = otherVehicleContextMenu.onCreateDialog(id);
        
        if (result == null) {
            result = pedestrianContextMenu.onCreateDialog(id);
            result = result != null ? result : super.onCreateDialog(id);
        }

        return result;
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Short-circuit evaluation means the first handler that claims the item stops the chain.
        return otherVehicleContextMenu.onContextItemSelected(item) ||
               pedestrianContextMenu.onContextItemSelected(item) ||
               super.onContextItemSelected(item);
    }

    public AdapterView.OnItemClickListener otherVehicleItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Request code 0 is not handled here; changes made in the edit screen show up through
            // the reload in onPostResume.
            startActivityForResult(otherVehicleContextMenu.navigateToEdit(position, ".OtherVehicle", R.id.vehicle_id), 0);
        }
    };

    public AdapterView.OnItemClickListener pedestrianItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivityForResult(pedestrianContextMenu.navigateToEdit(position, ".PedestrianAndCyclist", R.id.pedestrian_cyclist_id), 0);
        }
    };

    /**
     * Set value to "your vehicle" label when creating activity
     */
    private void setValueToYourVehicle(){
  
        InsuranceVehicle yourVehicle;
        
        // Reads the same "id" extra as accidentId.
        long id = getIntent().getLongExtra("id", -1);
 
        List<AccidentVehicle> vehicles = getRepository(AccidentVehicle.class).findAll(" WHERE AccidentId = '%s'",id);
        
        if (vehicles.isEmpty()){
            //set empty strings
            clearYourVehicle();
      
        } else {
            // Only the first AccidentVehicle row of the accident is used; its vehicle_id field is
            // the InsuranceVehicle id looked up next.
            long vehicleId= vehicles.get(0).getLong(R.id.vehicle_id);

            yourVehicle = getRepository(InsuranceVehicle.class).findOne(vehicleId);
            if (yourVehicle == null){
                clearYourVehicle();
            } else {
                // Fills the own-vehicle views from the found InsuranceVehicle.
                yourVehicle.bindAll(this.as(ModelToView.class));
            }
        }

    }
    
    /**
     * Only the model-and-year label is cleared.
     */
    private void clearYourVehicle(){
        ((TextView) findViewById(R.id.your_vehicle_model_year)).setText("");
    }
}
