/*
 * Collects an accident scene's location, with the state picked from the States repository, and
 * hands it back to the screen that started it. The back key, left() and right() all call
 * returnValues. returnValues copies the editable views into the model, puts the model's values
 * into a result intent with FINISH_BY_CHILD_RESULT, and finishes. The shown code writes no
 * repository itself, so the caller's onActivityResult decides whether anything is stored.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

public class AccidentSceneLocationActivity extends LocationActivity<SceneLocation> implements Action.Left {

    public AccidentSceneLocationActivity() {
        super(SceneLocation.class);
        startActivityByTag = withContext(new StartActivityByTag("Done", this, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_location);
        findModelByIntent(new SceneLocation());
        // The States repository is fetched here in onCreate, so it has to be registered before
        // onCreate runs, as the test's setUp does.
        stateDialog = withContext(new AAAStateFieldBuilder((TextView) findViewById(R.id.state), getRepository(States.class))).build();
        with(R.id.location_type_layout, locationTypeClickListener);

    }

    protected void returnValues() {
        getModel().bindEditable(as(ViewToModel.class));
        // The result code FINISH_BY_CHILD_RESULT must match the check in
        // AccidentSceneActivity.onActivityResult.
        setResult(FINISH_BY_CHILD_RESULT, getModel().copyTo(new Intent()));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key returns values; repeated events from a held
        // key, and all other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnValues();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void right() {
        returnValues();
    }

    @Override
    public void left() {
        returnValues();
    }

    static final public int LOCATION_REQUEST_CODE = 1;
}
