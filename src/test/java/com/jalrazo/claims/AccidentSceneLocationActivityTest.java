/*
 * Robolectric tests for AccidentSceneLocationActivity. They use a mock SceneLocation repository
 * and a mock States repository seeded with one state. The tests run onPostCreate, fill the address
 * fields and call right() and left(), which both return values and finish. They also exercise
 * AAAStateFieldBuilder's cancel button, list click, list-dialog preparation and the state dialog's
 * button. Finally they send the back key and a digit key to onKeyDown. No test asserts a result,
 * so each one checks only that these paths run without throwing.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.States;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentSceneLocationActivityTest {
    private AccidentSceneLocationActivity target;
    private MockRepository<SceneLocation> repository = new MockRepository<>(SceneLocation.class);
    private MockRepository<States> statesRepository = new MockRepository<States>(States.class);

    @Before
    public void setUp() throws Exception {
        target = Robolectric.buildActivity(AccidentSceneLocationActivity.class).get();
        States states = new States();
        // This is the only state, so position 0 in findStateByCountyPosition refers to the seeded
        // entry.
        states.setValues(new String[]{"1", "CA", "California"});
        statesRepository.insert(states);
        ExtendableActivity.register(SceneLocation.class, repository);
        // Registration must happen before onCreate, because onCreate passes
        // getRepository(States.class) to AAAStateFieldBuilder.
        ExtendableActivity.register(States.class, statesRepository);
        Intent intent = new Intent();
        intent.putExtra("model_id", 1L);
        target.setIntent(intent);
        target.onCreate(null);
    }

    @Test
    public void testOnPostResume() {
        target.onPostCreate(null);
    }

    @Test
    public void testRight() {
        ((EditText) target.findViewById(R.id.address_or_highway)).setText("address");
        ((EditText) target.findViewById(R.id.cross_street_or_exit)).setText("street");
        ((EditText) target.findViewById(R.id.city)).setText("city");
        ((EditText) target.findViewById(R.id.zip_code)).setText("123456");
        Shadows.shadowOf(target).setCurrentFocus(target.findViewById(R.id.location_type));
        // Both calls go through returnValues, which calls finish, so left() runs on an activity
        // that is already finishing.
        target.right();
        target.left();
    }

    @Test
    public void testOnStateFiled() {
        TextView stateText = (TextView) target.findViewById(R.id.state);
        AAAStateFieldBuilder stateField = target.withContext(new AAAStateFieldBuilder(stateText, statesRepository));
        stateField.build();
        stateField.cancelOnClick.onClick(stateText);
        stateField.findStateByCountyPosition(0);
        Button cancelButton = new Button(target);
        Dialog listDialog = new Dialog(target);
        stateField.setListClick(listDialog, cancelButton, new ArrayAdapter<String>(target, R.layout.state_list_views, new ArrayList<String>()), new TextView(target), 0);
        // The cancel button is hidden between the two setListClick calls, so the method runs once
        // with it visible and once with it gone.
        cancelButton.setVisibility(View.GONE);
        stateField.setListClick(listDialog, cancelButton, new ArrayAdapter<String>(target, R.layout.state_list_views, new ArrayList<String>()), new TextView(target), 0);
        Dialog stateDialog = target.onCreateDialog(DialogType.STATE_DIALOG.ordinal());
        stateDialog.show();
        stateDialog.setContentView(R.layout.state_dialog);
        stateDialog.findViewById(R.id.dialog_button).performClick();
        stateField.prepareDialogForListSelect(listDialog, new ArrayAdapter<String>(target, R.layout.state_list_views, new ArrayList<String>()), new ListView(target), cancelButton);
        // Back with repeat count 0 goes through returnValues and returns true; KEYCODE_0 falls
        // through to the superclass.
        target.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.onKeyDown(KeyEvent.KEYCODE_0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
    }
}
