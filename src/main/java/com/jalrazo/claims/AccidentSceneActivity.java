/*
 * Lets the user edit an accident scene record. onCreate sets up the damage and weather spinners,
 * the date-time field and a location row that opens the map dialog when clicked. loadModelToView
 * fills the views from the model and then shows any SceneLocation stored under the scene's id.
 * onPause copies the editable views back into the model, and writes it to the repository only when
 * the activity is finishing and the model allows saving. When the location screen returns
 * FINISH_BY_CHILD_RESULT, a non-empty SceneLocation from the result intent is saved, linked to the
 * scene's id, and the views are reloaded.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.ui.AAAArrayAdapter;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.ViewToModel;

public class AccidentSceneActivity extends MapActivity<AccidentScene> {
    public AccidentSceneActivity() {
        super(AccidentScene.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_scene);
        AAAArrayAdapter.findDamageSpinnerByIdOfaccidentScene(this,R.id.accident_scene_damage);
        AAAArrayAdapter.findWeatherSpinnerByIdOfaccidentScene(this,R.id.accident_scene_weather);
        findModelByIntent(new AccidentScene());
        TextView dateTime = (TextView) findViewById(R.id.accident_scene_date_time);
        dateDialog = withContext(new AAADateFieldBuilder(dateTime)).build();
        with(R.id.accident_scene_location_layout, showDialogOnclick(DialogType.MAP_DIALOG.ordinal()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The model is refreshed from the views on every pause, but a pause that is not finishing
        // changes only the in-memory model and writes nothing to the repository.
        saveModel();
        if(isFinishing() && getModel().allowSaving()){
            getRepository(AccidentScene.class).insertOrUpdate(getModel());
        }

    }

    @Override
    protected void saveModel() {
        getModel().bindEditable(as(ViewToModel.class));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadModelToView() {
        getModel().bindAll(as(ModelToView.class));
        updateLayout();
    }

    private void setAndSaveLocation(SceneLocation sceneLocation) {
        // The scene is saved before its id is read, so the location is linked to the id the scene
        // was saved with; the link is stored in the location under the key R.id.accident_scene_id.
        getRepository(AccidentScene.class).insertOrUpdate(getModel());
        sceneLocation.set(R.id.accident_scene_id, getModel().getId());
        getRepository(SceneLocation.class).insertOrUpdate(sceneLocation);
    }

    protected void updateLayout(){
        // The location is looked up by the scene's id; when none is found, the location text and
        // the location field keep their current values.
        SceneLocation sceneLocation = getRepository(SceneLocation.class).findOne(getModel().getId());
        if(sceneLocation != null){
            location = sceneLocation.copyTo(new Location());
            // The location is put into this activity's intent as well as into the location field.
            location.copyTo(getIntent());
            TextView locationTxt = (TextView) findViewById(R.id.accident_scene_location);
            locationTxt.setText(location.toString().trim());
        }
    }

    @Override
    protected DialogType getDialogType() {
        return DialogType.GPS_ACCIDENT_SCENE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FINISH_BY_CHILD_RESULT is the result code AccidentSceneLocationActivity sets when it
        // returns values; any other pair is ignored.
        if (requestCode == FINISH_BY_CHILD_REQUEST && resultCode == FINISH_BY_CHILD_RESULT) {
            SceneLocation location = new SceneLocation();
            location.copyFrom(data);
            // An empty result, such as the bare Intent in testNotSaveWhenLocationIsNull, saves
            // neither the scene nor a location, but the views are still reloaded below.
            if(!location.isEmpty()){
                setAndSaveLocation(location);
            }
            loadModelToView();
        }
    }
}
