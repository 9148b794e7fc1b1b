/*
 * Robolectric tests for AccidentSceneActivity, backed by mock AccidentScene and SceneLocation
 * repositories. setUp creates the activity without any lifecycle step, registers the mocks, sets
 * model_id 1 and calls onCreate. Some tests drive the lifecycle and the child-result paths, and
 * check that the date field accepts now but rejects a date one year ahead. Others check that an
 * empty child result stores nothing, while a result with a location value stores one scene and one
 * location.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.domain.SceneLocation;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;

import org.hamcrest.CoreMatchers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentSceneActivityTest {
    private AccidentSceneActivity target;
    private MockRepository<AccidentScene> repository = new MockRepository<>(AccidentScene.class);
    private MockRepository<SceneLocation> sceneLocationRepository = new MockRepository<>(SceneLocation.class);

    @Before
    public void setUp() throws Exception {
        target = Robolectric.buildActivity(AccidentSceneActivity.class).get();
        ExtendableActivity.register(AccidentScene.class, repository);
        ExtendableActivity.register(SceneLocation.class,sceneLocationRepository);
        Intent intent = new Intent();
        intent.putExtra("model_id", 1L);
        target.setIntent(intent);
        target.onCreate(null);
    }

    @Test
    public void testOnCreate() {
        target.onPostCreate(null);
        target.onPause();
        // The request and result codes match, so the result branch runs; the bare Intent gives an
        // empty location, so only the reload happens.
        target.onActivityResult(NavigationActivity.FINISH_BY_CHILD_REQUEST, NavigationActivity.FINISH_BY_CHILD_RESULT, new Intent());
        target.findViewById(R.id.accident_scene_date_time).performClick();
    }

    @Test
    public void testOnDateField() {
        AAADateFieldBuilder dateField = new AAADateFieldBuilder(new TextView(target));
        // withContext is applied before the builder's listeners are invoked below.
        target.withContext(dateField);
        dateField.dateTimeCancelListener.onClick(new View(target));
        dateField.dateTimeClick.onClick(new View(target));
        dateField.formatDateTime(Calendar.getInstance());
        Assert.assertEquals(true, dateField.dateIsValid(Calendar.getInstance()));
        Date date = new Date();
        // Adding 1 to getYear gives the same moment one year later; dateIsValid is expected to
        // reject it while accepting the current time.
        date.setYear(date.getYear() + 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Assert.assertEquals(true, dateField.dateIsValid(Calendar.getInstance()));
        Assert.assertEquals(false, dateField.dateIsValid(calendar));
    }

    @Test
    public void testAllowSaving(){
        AccidentScene accidentScene = new AccidentScene();
        accidentScene.setValues(DomainObjectValues.getAccidentSceneValues());
        accidentScene.setId(1L);
        repository.insert(accidentScene);
        Intent intent = new Intent();
        intent.putExtra("model_id",1L);
        target.setIntent(intent);
        target.onPostCreate(null);
        // Calling finish() before onPause makes isFinishing() true, so onPause reaches the
        // repository branch when allowSaving() holds for these values.
        target.finish();
        target.onPause();
    }

    @Test
    public void testNotSaveWhenLocationIsNull(){
        // Both repositories are emptied and checked, so the counts after onActivityResult reflect
        // only what that call writes.
        repository.deleteAll();
        sceneLocationRepository.deleteAll();
        org.junit.Assert.assertThat(repository.findAll().size(),CoreMatchers.is(0));
        org.junit.Assert.assertThat(sceneLocationRepository.findAll().size(),CoreMatchers.is(0));
        target.onActivityResult(NavigationActivity.FINISH_BY_CHILD_REQUEST, NavigationActivity.FINISH_BY_CHILD_RESULT, new Intent());
        org.junit.Assert.assertThat(repository.findAll().size(),CoreMatchers.is(0));
        org.junit.Assert.assertThat(sceneLocationRepository.findAll().size(),CoreMatchers.is(0));
    }

    @Test
    public void testSaveWhenLocationIsNotNull(){
        repository.deleteAll();
        sceneLocationRepository.deleteAll();
        org.junit.Assert.assertThat(repository.findAll().size(),CoreMatchers.is(0));
        org.junit.Assert.assertThat(sceneLocationRepository.findAll().size(),CoreMatchers.is(0));
        Intent intent = new Intent();
        // A single extra in the result intent is enough for copyFrom to give a non-empty location,
        // so setAndSaveLocation stores one scene and one location.
        intent.putExtra("7f0900e8","locationType");
        target.onActivityResult(NavigationActivity.FINISH_BY_CHILD_REQUEST, NavigationActivity.FINISH_BY_CHILD_RESULT, intent);
        org.junit.Assert.assertThat(repository.findAll().size(),CoreMatchers.is(1));
        org.junit.Assert.assertThat(sceneLocationRepository.findAll().size(),CoreMatchers.is(1));
    }

}
