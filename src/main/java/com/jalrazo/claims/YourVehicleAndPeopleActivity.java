/*
 * Lists every InsuranceVehicle so the user can pick which of their vehicles was in the accident
 * named by the "id" extra. Picking a row first records that vehicle on the accident's
 * AccidentVehicle row, creating the row if there is none yet. It then opens the vehicle's detail
 * screen with that AccidentVehicle id added as an extra. The list is reloaded on every
 * onPostResume, and the detail screen is started with FINISH_BY_CHILD_REQUEST.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.ui.RequestATowRowBuilder;

import java.util.List;

/**
 * Activity for choosing your vehicle in an accident.
 *
 */
public class YourVehicleAndPeopleActivity extends NavigationActivity<Accident> {
    
    ListView listVehicles;

    public YourVehicleAndPeopleActivity() {
        super(Accident.class);
    }

    private static final int[] VEHICLE_LIST_VIEW_FIELDS = { R.id.your_vehicle_label, R.id.your_vehicle_detail};
    
    private final RequestATowRowBuilder vehicleBuilder =
        withContext(new RequestATowRowBuilder(R.id.your_vehicle_people_listview) {
            @Override
            public List<InsuranceVehicle> doLoad() {
                // No filter: every stored InsuranceVehicle is offered, whatever the accident.
                return getRepository(InsuranceVehicle.class).findAll();
            }

        });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.your_vehicle_and_people);
        
        listVehicles = (ListView) findViewById(R.id.your_vehicle_people_listview);
        
        // Must follow setContentView, because the builder works on the list view in this layout.
        vehicleBuilder.makeAdapter(R.layout.your_vehicle_list_views, VEHICLE_LIST_VIEW_FIELDS);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        vehicleBuilder.load();
        listVehicles.setOnItemClickListener(onNavigatelistener);
    }
        
    protected AdapterView.OnItemClickListener onNavigatelistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            //add select value to accident vehicle table
        	Long vehicleId = vehicleBuilder.get(position).getLong(R.id.vehicle_id);
            // The link is saved before navigating, so the detail screen can already find it.
            Long accientVehicleId = recordYourVehicleId(vehicleId);
          
            Intent intent = vehicleBuilder.navigateToEdit(position, ".YourVehicleAndPeopleDetail", R.id.vehicle_id);
            intent.putExtra("AccidentVehicleId", accientVehicleId);
            
            startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
        }
    };
    

    // Links the chosen vehicle to the accident's AccidentVehicle record, creating it if needed
    private Long recordYourVehicleId(Long vehicleId) {
        
        Long accientId = getIntent().getLongExtra("id", -1);
          
        Repository<AccidentVehicle> repository = getRepository(AccidentVehicle.class);
        
        // An accident is treated as having at most one own-vehicle row; only the first match is
        // used.
        List<AccidentVehicle> accidentVehicleList = repository.findAll(" WHERE AccidentId = '%s'", accientId);
        
        Long accidentVehicleId;
        
        if(accidentVehicleList.isEmpty()){
            AccidentVehicle newAccidentVehicle = new AccidentVehicle();
            
            // The values are positional: the accident id and the vehicle id come first, followed
            // by fixed starting values for the remaining fields, in the order AccidentVehicle
            // expects.
            newAccidentVehicle.setValues(new String[] { String.valueOf(accientId),
                    String.valueOf(vehicleId), "-1", "0", "0","", "0" });
            accidentVehicleId = repository.insert(newAccidentVehicle);
        }
        else {
            // Picking again overwrites the earlier choice. For example, accident 5 first linked to
            // vehicle 7 has that same row updated to vehicle 9 when vehicle 9 is picked.
            AccidentVehicle existingAccidentVehicle = accidentVehicleList.get(0);
            existingAccidentVehicle.set(R.id.vehicle_id, vehicleId);
            repository.update(existingAccidentVehicle);
            accidentVehicleId = existingAccidentVehicle.getId();
        }
        return accidentVehicleId;
    }
}
