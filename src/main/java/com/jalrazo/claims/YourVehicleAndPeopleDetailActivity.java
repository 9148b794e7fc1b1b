/*
 * Shows the claimant's own insured vehicle with its driver and passengers for one accident
 * vehicle, and writes edits back when the screen pauses. onCreate loads the InsuranceVehicle named
 * by the intent and its Insurance record into the views. onPostResume reloads the AccidentVehicle
 * named by the "AccidentVehicleId" extra, refreshes the passenger list and the selected-driver
 * fields, and keeps notes typed before the reload. onPause copies view values into both models
 * and, when the vehicle is marked undamaged, deletes its damage and inner-info rows. The
 * accidentVehicle field is shared by the listeners, the delete callback and the passenger query,
 * so onPostResume must set it before they run.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;
import com.jalrazo.claims.ui.AAAToggleButton;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.ui.ViewToModel;

import java.util.List;

public class YourVehicleAndPeopleDetailActivity extends VehicleActivity<InsuranceVehicle> {

    /**
     * Dialog ids for onCreateDialog: -1 gives the read-only reminder and 1 gives the driver-delete
     * confirmation; any other id goes to contextMenu.
     */
    private static final int REMINDER_INFO = -1;
    private static final int DELETE_SELECTED_DRIVER = 1;
    private static final int[] PASSENGER_LIST_VIEW_FIELDS = new int[]{R.id.your_vehicle_passenger_detail};
    /**
     * One listener is shared by every read-only field that addNotEditListener wires up, and it is
     * built for the REMINDER_INFO dialog id.
     */
    private final View.OnClickListener showReminder = showDialogOnclick(REMINDER_INFO);
    private AccidentVehicle accidentVehicle;
    /**
     * Runs when the delete confirmation is accepted. getSelectedDriverId reads the stored id from
     * the repository before the field is reset to -1. The vehicle is then saved so it no longer
     * points at the deleted row. updatePassengerLayout then finds no driver and binds a blank one,
     * which clears the driver fields.
     */
    private DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            contextMenu.doDelete(getSelectedDriverId());
            if (accidentVehicle != null) {
                accidentVehicle.set(R.id.your_vehicle_driver_selected, -1L);
                getRepository(AccidentVehicle.class).update(accidentVehicle);
            }
            updatePassengerLayout();
        }
    };


    public YourVehicleAndPeopleDetailActivity() {
        super(InsuranceVehicle.class);
        startActivityByTag = withContext(new StartActivityByTag(R.id.damage_area_navigation));
    }

    /**
     * A tap on a passenger row opens that passenger's editor through contextMenu. Request code 0
     * routes any result back to onActivityResult.
     */
    private AdapterView.OnItemClickListener onNavigatelistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startActivityForResult(contextMenu.navigateToEdit(position, ".YourVehiclePassenger", R.id.other_vehicle_passenger_id), 0);
        }

    };
    private View.OnClickListener navigateToPassenger = new View.OnClickListener() {
        public void onClick(View v) {
            Intent passengerInfo = new Intent(".YourVehiclePassenger");
            // The new passenger gets the accident vehicle id under "vehicleId". It is -1 when this
            // activity's intent has no "AccidentVehicleId".
            passengerInfo.putExtra("vehicleId", getIntent().getLongExtra("AccidentVehicleId", -1));
            startActivity(passengerInfo);
        }
    };
    private View.OnClickListener navigateToDriver = new View.OnClickListener() {
        public void onClick(View v) {
            Intent driverintent = new Intent(".YourVehicleDriver");
            // The driver screen gets the same accident vehicle id, but under the key "id".
            driverintent.putExtra("id", getIntent().getLongExtra("AccidentVehicleId", -1));
            startActivity(driverintent);
        }
    };
    /**
     * doLoad reads accidentVehicle.getId(), so contextMenu.load must only run after onPostResume
     * has set accidentVehicle.
     */
    protected final DomainContextMenu<YourVehiclePassengerDriver> contextMenu = withContext(new PassengerContextMenu());

    public final Handler scrollHandler = new Handler(scrollOnMessage(R.id.your_vehicle_detail_scrollview));
    public final Handler scrollHandlerByXY = new Handler(scrollOnMessageTo(R.id.your_vehicle_detail_scrollview));


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_vehicle_people_detail);
        addNotEditListener();
        // Views are filled from the vehicle only when findModelByIntent returns true. The
        // insurance lookup below runs either way.
        if (findModelByIntent(new InsuranceVehicle())) {
            getModel().bindAll(as(ModelToView.class));
        }
        Insurance insurance = getRepository(Insurance.class).findOne(getModel().getInt(R.id.vehicle_insurance_id));
        // The company name is copied into the non-AAA company field so that the following bindAll
        // shows it there.
        insurance.set(R.id.insurance_non_aaa_company, insurance.getCompany());
        insurance.bindAll(as(ModelToView.class));
        with(R.id.your_vehicle_passenger_button, navigateToPassenger);
        with(R.id.your_vehicle_driver_button, navigateToDriver);
        contextMenu.makeAdapter(R.layout.your_vehicle_passenger_list_views, PASSENGER_LIST_VIEW_FIELDS).setOnItemClickListener(onNavigatelistener);
        // A long press asks to delete the selected driver, while a plain click opens the driver
        // screen.
        findViewById(R.id.your_vehicle_driver_button).setOnLongClickListener(new DeleteSelectedDriverListener());

    }

    /**
     * The damage-area navigation is shown only while is_vehicle_damaged is true. This needs
     * accidentVehicle to be non-null, so it is called only after the reload in onPostResume or
     * from the damage toggle listener.
     */
    protected void updateLayout() {
        Toggler.showIf(accidentVehicle.getBoolean(R.id.is_vehicle_damaged), findViewById(R.id.damage_area_navigation),
                Toggler.background(findViewById(R.id.vehicle_damaged_layout),
                        R.drawable.selectorcontact2, R.drawable.selector));
    }

    private void addNotEditListener() {
        final int[] viewsThatShowTip = {R.id.your_vehicle_detail_year, R.id.your_vehicle_detail_mm, R.id.your_vehicle_detail_lp,
                R.id.your_vehicle_detail_color, R.id.your_vehicle_state_licensed_layout, R.id.insurance_company_layout,
                R.id.insurance_policy_layout};
        for (int id : viewsThatShowTip) {
            with(id, showReminder);
        }
    }

    /**
     * Id -1 gives an OK-only reminder. Id 1 gives a Cancel/OK confirmation whose OK runs
     * dialogOnClickListener. Every other id is delegated to contextMenu.onCreateDialog.
     */
    protected Dialog onCreateDialog(int id) {
        return (id == REMINDER_INFO) ? new AlertDialog.Builder(this).setMessage(R.string.your_vehicles_dialog)
                .setPositiveButton("OK", null).create() : id == DELETE_SELECTED_DRIVER ? new AlertDialog.Builder(this).setTitle(R.string.dialog_confirm_delete_title)
                .setMessage(R.string.other_driver_delete_confirmation).setNegativeButton("Cancel", null).setPositiveButton("OK", dialogOnClickListener).create() : contextMenu.onCreateDialog(id);
    }

    private long getSelectedDriverId() {
        // Returns -1 when no accident vehicle exists. Otherwise it reads the selected-driver field
        // from a fresh repository copy, not from the in-memory accidentVehicle.
        return getAccidentVehicle() == null ? -1 : getAccidentVehicle().getLong(R.id.your_vehicle_driver_selected);
    }

    private AccidentVehicle getAccidentVehicle() {
        // Each call queries the repository again. A missing extra defaults to -1, which returns
        // null instead of looking it up.
        long accidentVehicleId = getIntent().getLongExtra("AccidentVehicleId", -1);
        return accidentVehicleId == -1 ? null : getRepository(AccidentVehicle.class).findOne(accidentVehicleId);
    }

    protected void onPostResume() {
        super.onPostResume();

        // Keep notes entered before the accident vehicle is reloaded
        CharSequence notes = null;
        if (accidentVehicle != null) {
            notes = accidentVehicle.get(R.id.notes);
        }

        // On the first resume accidentVehicle is still null, so notes stays null and nothing is
        // restored.
        accidentVehicle = getAccidentVehicle();
        // This must follow the reload because the passenger query uses the new accidentVehicle's
        // id.
        contextMenu.load();
        updateLayout();
        updatePassengerLayout();

        if (notes != null) {
            accidentVehicle.set(R.id.notes, notes);
        }

        // Binding happens after the notes are restored, so the restored text is what the notes
        // view shows.
        accidentVehicle.bindAll(as(ModelToView.class));
        getModel().bindAll(as(ModelToView.class));

        withContext(new AAAToggleButton(R.id.is_vehicle_damaged, R.id.is_vehicle_damaged_right)).registerAscompoundButton();
        withContext(new AAAToggleButton(R.id.is_vehicle_drivable, R.id.is_vehicle_drivable_right)).registerAscompoundButton();

        addListnerToNavigation();
        with(R.id.notesButton, notesOnClick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // saveModel runs first, then view values are copied into accidentVehicle. The id is taken
        // from a fresh lookup so that update targets the stored row.
        saveModel();
        accidentVehicle.bindAll(as(ViewToModel.class));
        accidentVehicle.setId(getAccidentVehicle().getId());
        getRepository(AccidentVehicle.class).update(accidentVehicle);
        // An undamaged vehicle loses its damage and inner-info rows for this accident and vehicle
        // where IsInInsurance is "1".
        if (!accidentVehicle.getBoolean(R.id.is_vehicle_damaged)) {
            getRepository(VehicleDamageInfo.class).deleteAll(" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
                    accidentVehicle.get(R.id.accident_id), accidentVehicle.get(R.id.vehicle_id), "1");
            getRepository(VehicleInnerInfo.class).deleteAll(" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
                    accidentVehicle.get(R.id.accident_id), accidentVehicle.get(R.id.vehicle_id), "1");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return contextMenu.onContextItemSelected(item);
    }

    protected void updatePassengerLayout() {
        // An id of -1, or any id with no row, yields null, which is replaced by a blank driver so
        // the fields are cleared. The notes view is skipped and keeps its current text.
        YourVehiclePassengerDriver passengerDriver = getRepository(YourVehiclePassengerDriver.class).findOne(getSelectedDriverId());
        passengerDriver = passengerDriver == null ? new YourVehiclePassengerDriver() : passengerDriver;
        passengerDriver.bindAll(as(ModelToView.class).skipping(R.id.notes));
    }

    protected DomainObject getVehicle() {
        return accidentVehicle;
    }

    protected VehicleInnerInfo getNewVehicleInnerInfo() {
        return VehicleInnerInfo.newYourVehicleInnerInfo();
    }

    protected CompoundButton.OnCheckedChangeListener getVehicleDamageListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Editable views are copied into accidentVehicle before updateLayout, so the
                // damage navigation shows or hides as soon as the toggle changes.
                accidentVehicle.bindEditable(as(ViewToModel.class));
                updateLayout();
            }
        };
    }

    protected class DeleteSelectedDriverListener implements View.OnLongClickListener {

        public boolean onLongClick(View view) {
            showDialog(DELETE_SELECTED_DRIVER);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

    private final class PassengerContextMenu extends DomainContextMenu<YourVehiclePassengerDriver> {

        private PassengerContextMenu() {
            // The arguments are the delete label string, the passenger list view and the
            // add-passenger button.
            super(R.string.your_vehicle_passenger_delete, R.id.your_vehicle_passenger_list, R.id.your_vehicle_passenger_button);
        }

        public void doDelete(long modelId) {
            getRepository(YourVehiclePassengerDriver.class).deleteOne(modelId);
        }

        public List<YourVehiclePassengerDriver> doLoad() {
            // Loads only rows with role "Passenger" for the current accident vehicle, so the
            // driver is left out of the list.
            return getRepository(YourVehiclePassengerDriver.class).findAll(" WHERE AccidentVehicleId = '%s' AND RoleType = 'Passenger'",
                    accidentVehicle.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Values in a returned intent are merged into accidentVehicle. A result with no intent
        // leaves it unchanged.
        if (data != null) {
            accidentVehicle.copyFrom(data);
        }
    }

    protected View.OnClickListener notesOnClick = new View.OnClickListener() {
        public void onClick(View view) {
            // Editable views are saved into the insurance vehicle model first. The notes screen
            // then receives the accident vehicle's values.
            getModel().bindEditable(YourVehicleAndPeopleDetailActivity.this.as(ViewToModel.class));
            startActivity(accidentVehicle.copyTo(new Intent(".Notes")));
        }
    };
}
