/*
 * Robolectric tests for AccidentPoliceReportWitnessActivity. They use mock police-report and
 * witness repositories registered on ExtendableActivity, and seed one record in each. setUp drives
 * the lifecycle by hand, fires the state spinner callbacks and builds the validation dialog. The
 * tests check that a witness row click starts an activity with action ".AccidentWitness", and that
 * the add-police-report button starts ".AccidentPoliceReport" whether or not the model id is -1.
 * They also check that doDelete(1L) leaves the witness repository empty.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentPoliceReportWitnessActivityTest {
    private AccidentPoliceReportWitnessActivity activity;
    private MockContextMenu contextMenu;
    private MockRepository<AccidentPoliceReport> policeRepository = new MockRepository<>(AccidentPoliceReport.class);
    private MockRepository<AccidentWitness> witnessRepository = new MockRepository<>(AccidentWitness.class);

    @Before
    public void setUp() throws Exception {
        // buildActivity(...).get() returns the activity without running any lifecycle step, so
        // onCreate and onPostResume are called directly below.
        activity = Robolectric.buildActivity(AccidentPoliceReportWitnessActivity.class).get();
        contextMenu = new MockContextMenu();
        // The mocks are registered before onCreate, so any repository lookup that onCreate makes
        // sees the seeded records.
        ExtendableActivity.register(AccidentPoliceReport.class, policeRepository);
        ExtendableActivity.register(AccidentWitness.class, witnessRepository);
        AccidentPoliceReport policeReport = new AccidentPoliceReport();
        AccidentWitness witness = new AccidentWitness();
        policeReport.setValues(DomainObjectValues.getAccidentPoliceReport());
        witness.setValues(DomainObjectValues.getAccidentWitness());
        policeRepository.insert(policeReport);
        witnessRepository.insert(witness);
        Intent intent = new Intent();
        // Model id 1 matches the seeded records; testOnDelete relies on the witness being stored
        // under id 1.
        intent.putExtra("model_id", 1L);
        intent.putExtra("0x7f09002f", 1L);
        activity.setIntent(intent);
        activity.onCreate(null);
        activity.onPostResume();
        // The listener is called directly with null views and position 0, so the selection and
        // nothing-selected paths run without a real spinner.
        activity.stateOnSelect.onItemSelected(null, null, 0, 0);
        activity.stateOnSelect.onNothingSelected(null);
        activity.onCreateDialog(DialogType.VALIDATION.ordinal());
    }

    @Test
    public void testOnItemClick() {
        // The row view passed to onItemClick has three TextView children.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
        linearLayout.addView(new TextView(activity));
        ShadowActivity shadowActivity = Shadows.shadowOf(activity);
        activity.witnessItemClick.onItemClick(null, linearLayout, 0, 0);
        // peekNextStartedActivity returns the most recent started intent without removing it, so
        // only its action is compared.
        Assert.assertEquals(".AccidentWitness", shadowActivity.peekNextStartedActivity().getAction());
    }

    @Test
    public void testOnPolicyReporyButtonClickWhenModelIdIsNotNull() {
        activity.findViewById(R.id.add_police_report).performClick();
        Assert.assertEquals(".AccidentPoliceReport", Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
    }

    @Test
    public void testOnPolicyReporyButtonClickWhenModelIdIsNull() {
        // With id -1 the button is still expected to start the same police-report action.
        activity.getModel().setId(-1L);
        activity.findViewById(R.id.add_police_report).performClick();
        Assert.assertEquals(".AccidentPoliceReport", Shadows.shadowOf(activity).peekNextStartedActivity().getAction());
    }

    @Test
    public void testOnDelete() {
        // Precondition: setUp seeded exactly one witness.
        Assert.assertThat(1, CoreMatchers.equalTo(witnessRepository.findAll().size()));
        TextView t1 = new TextView(activity);
        t1.setText("Witness #1");
        TextView t2 = new TextView(activity);
        t2.setText("test");
        LinearLayout l1 = new LinearLayout(activity);
        l1.addView(t1);
        l1.addView(t2);
        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null,0,0);
        menuInfo.targetView = l1;
        activity.onCreateContextMenu(contextMenu, null, menuInfo);
        MockMenuItem menuItem = new MockMenuItem();
        menuItem.setItemId(2);
        menuItem.setMenuInfo(menuInfo);
        // The delete goes through contextMenu.doDelete with id 1 directly, not through
        // onContextItemSelected.
        activity.contextMenu.doDelete(1L);
        Assert.assertThat(0, CoreMatchers.equalTo(witnessRepository.findAll().size()));
    }

    @Test
    public void testOnContextItemSelected() {
        TextView t1 = new TextView(activity);
        t1.setText("1");
        LinearLayout l1 = new LinearLayout(activity);
        l1.addView(t1);
        AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        menuInfo.targetView = l1;
        activity.onCreateContextMenu(contextMenu, null, menuInfo);
        MockMenuItem menuItem = new MockMenuItem();
        menuItem.setItemId(1);
        menuItem.setMenuInfo(menuInfo);
        // This test has no assertion; it passes as long as the selection and the row click don't
        // throw.
        activity.onContextItemSelected(menuItem);
        activity.witnessItemClick.onItemClick(null, l1, 0, 0);
    }
}
