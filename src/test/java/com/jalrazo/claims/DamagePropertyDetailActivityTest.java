/*
 * Robolectric tests for the damage property edit screen, each run against an in-memory repository
 * registered for DamageProperty that holds one record. The tests start the activity with the
 * "model_id" extra set to 1. They check the address and notes navigation, that a pause without
 * finishing stores nothing new, and that finishing then pausing leaves the expected values stored.
 */
package com.jalrazo.claims;

import android.content.Intent;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class DamagePropertyDetailActivityTest {
	private MockRepository<DamageProperty> damagePropertyRepository;
	private DamageProperty damageProperty;
	private DamagePropertyDetailActivity damagePropertyActivity;

	@Before
	public void setUp() throws Exception {
		damagePropertyActivity = Robolectric.buildActivity(DamagePropertyDetailActivity.class).get();
		damagePropertyRepository = new MockRepository<DamageProperty>(
				DamageProperty.class);
		ExtendableActivity.register(DamageProperty.class,
				damagePropertyRepository);
		damageProperty = new DamageProperty();
		damageProperty.setValues(DomainObjectValues.getDamageProperty());
		damagePropertyRepository.insert(damageProperty);
		Shadows.shadowOf(damagePropertyActivity).setCurrentFocus(
				damagePropertyActivity.findViewById(R.id.addressButton));
	}

	/**
	 * Starts the activity asking for stored record 1 through "model_id".
	 */
	private void passIdKey() {
		Intent intent = new Intent();
		intent.putExtra("model_id", 1l);
		damagePropertyActivity.setIntent(intent);
		damagePropertyActivity.onCreate(null);
	}

	/**
	 * Starts the activity with only an accident id under "id".
	 */
	private void passAccidentId() {
		Intent intent = new Intent();
		intent.putExtra("id", 1l);
		damagePropertyActivity.setIntent(intent);
		damagePropertyActivity.onCreate(null);
	}

	@Test
	public void testNavigateToAddress() {
		passIdKey();
		damagePropertyActivity.findViewById(R.id.addressButton).performClick();
		Assert.assertEquals(
				".Address",
				Shadows.shadowOf(damagePropertyActivity)
						.peekNextStartedActivity().getAction());
	}

	@Test
	public void testNavigateToNotes() {
		passIdKey();
		damagePropertyActivity.findViewById(R.id.notesButton).performClick();
		Assert.assertEquals(
				".Notes",
				Shadows.shadowOf(damagePropertyActivity)
						.peekNextStartedActivity().getAction());
	}

	@Test
	public void testOnPauseWithoutFinishing() {
		passIdKey();
		damagePropertyActivity.onPause();
		// Without finish, isFinishing is false, so the repository still holds only the record from
		// setUp.
		Assert.assertThat(damagePropertyRepository.domainObjects.size(), CoreMatchers.is(1));
	}

	@Test
	public void testLoadInserted() {
		passIdKey();
		damagePropertyActivity.onPostCreate(null);
		// finish makes isFinishing true, so the onPause below runs saveModel.
		damagePropertyActivity.finish();
		damagePropertyActivity.onPause();
		// The record at position 1 must carry the values from DomainObjectValues after the save.
		Assert.assertThat(
				damagePropertyRepository,
				AndroidMatchers.hasValuesAt(DomainObjectValues.getDamageProperty(),
						1));
	}

	@Test
	public void testActivityBackForResult() {
		passIdKey();
		// Sends result code 1 with the activity's own intent; nothing is asserted.
		damagePropertyActivity.onActivityResult(0, 1,
				damagePropertyActivity.getIntent());
	}

	@Test
	public void testAllowSaving() {
		DamageProperty damageProperty = new DamageProperty();
		damageProperty.setValues(DomainObjectValues
				.getDamageProperty());
		// A second record, given id 1 explicitly, is stored before the activity starts.
		damageProperty.setId(1l);
		damagePropertyRepository.insert(damageProperty);
		Intent intent = new Intent();
		intent.putExtra("model_id", 1l);
		damagePropertyActivity.setIntent(intent);
		damagePropertyActivity.onCreate(null);
		damagePropertyActivity.onPostCreate(null);
		damagePropertyActivity.finish();
		// The finishing pause runs saveModel and its allowSaving check on the loaded model;
		// nothing is asserted.
		damagePropertyActivity.onPause();
	}
}
