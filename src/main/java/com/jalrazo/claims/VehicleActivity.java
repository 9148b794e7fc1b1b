/*
 * Base for screens that edit a vehicle record and offer two exits, a damage-area editor and a
 * notes screen. Both click handlers first copy the editable views into the model. The damage
 * handler also saves the model and builds a fresh VehicleInnerInfo from the subclass's vehicle. It
 * then opens the car or motorbike damage screen directly when a stored damage record already has
 * areas, and otherwise opens the type-selection screen. Subclasses supply the inner-info object,
 * the vehicle, the damage toggle listener and a layout update, and must call
 * addListnerToNavigation once their views exist.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.ui.ViewToModel;

public abstract class VehicleActivity<T extends DomainObject> extends RestoreAndSaveStateActivity<T> {

    public VehicleActivity(Class<T> modelClass) {
        super(modelClass);
    }

    protected View.OnClickListener navigateToDamageType = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Binding before saveModel makes the saved model match what is on screen.
            getModel().bindEditable(as(ViewToModel.class));
            saveModel();
            VehicleInnerInfo inner = getNewVehicleInnerInfo();
            inner.copyFrom(getVehicle());
            // The type-selection screen opens only when no stored damage record with areas exists;
            // it receives this screen's title as "current_title" and sets it as its own title.
            if (!ifNavigateToDamageArea(inner)) {
                Intent intent = new Intent(".VehicleDamageTypeSelect");
                intent.putExtra("current_title", getTitle());
                startActivity(inner.copyTo(intent));
            }
        }
    };

    protected View.OnClickListener notesButtonOnClickButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getModel().bindEditable(as(ViewToModel.class));
            navigateTo(".Notes");
        }
    };

    protected boolean ifNavigateToDamageArea(VehicleInnerInfo vehicleInnerInfo) {
    	boolean navigated = false;
    	   
        // Both lookups use the accident, vehicle and insurance key of the freshly copied info, not
        // of the current model.
        VehicleDamageInfo damageInfo = getRepository(VehicleDamageInfo.class).findOne(" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
        		vehicleInnerInfo.getAccidentVehicleInsuranceFields());
        VehicleInnerInfo innerInfo = getRepository(VehicleInnerInfo.class).findOne(" WHERE AccidentId = '%s' AND VehicleId = '%s' AND IsInInsurance = '%s'",
        		vehicleInnerInfo.getAccidentVehicleInsuranceFields());
        // When no inner-info row exists for that key, -1 is sent as model_id.
        Long vehicleInnerInfoId = innerInfo == null ? -1L : innerInfo.getId(); 
        if (damageInfo != null && damageInfo.hasDamageArea()) {
            // Type 1 opens the car screen; any other value, including the 2 stored by the
            // type-selection screen, opens the motorbike screen.
            int vehicleType = damageInfo.getInt(R.id.vehicle_type);
            Intent intent = new Intent(vehicleType == 1 ? ".VehicleDamageCar"
                    : ".VehicleDamageMotor");
            intent.putExtra("model_id", vehicleInnerInfoId);
            damageInfo.copyTo(intent);
            startActivity(intent);
            navigated = true;
        }
        return navigated;
    }

    protected abstract VehicleInnerInfo getNewVehicleInnerInfo();

    protected abstract CompoundButton.OnCheckedChangeListener getVehicleDamageListener();

    protected abstract DomainObject getVehicle();

    protected abstract void updateLayout();

    /**
     * Must run after the layout is set, since it looks up the damage toggle, the damage-area
     * button and the notes button by id.
     */
    protected void addListnerToNavigation() {
        ((ToggleButton) findViewById(R.id.is_vehicle_damaged))
                .setOnCheckedChangeListener(getVehicleDamageListener());
        with(R.id.damage_area_navigation, navigateToDamageType);
        with(R.id.notesButton, notesButtonOnClickButton);
    }

}
