/*
 * Tests the repositories that ExtendableActivity hands out, against a database and table cache
 * reset before each test. One test runs insert, find, update and delete for each type in SAVED and
 * checks the seeded profile, state and insurer rows. Others cover the accident delete cascade,
 * rebuilding tables after a close, a one-time District of Columbia patch, and the make and model
 * search on the separate models database. Reflection on SqliteRepository's SQL slots lets the
 * round-trip skip operations a repository has no statement for.
 */
package com.jalrazo.claims.dao.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.domain.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The repositories as MyApp registers them, against a fresh aaaclaims.db. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {
	/**
	 * Each type here is given its own seed in turn, so the values stored in different tables never
	 * match.
	 */
	private static final List<Class<? extends DomainObject>> SAVED = Arrays.asList(Insurance.class,
			InsuranceVehicle.class, InsuranceDriver.class, Location.class, TowRequest.class, SubmitedTow.class,
			Accident.class, OtherDriver.class, AccidentVehicle.class, OtherVehicle.class, Pedestrian.class,
			YourVehiclePassengerDriver.class, OtherInsurance.class, AccidentScene.class, AccidentPoliceReport.class,
			AccidentWitness.class, DamageProperty.class, AccidentPhoto.class, SceneLocation.class,
			VehicleDamageInfo.class, VehicleDamageMotorInfo.class, VehicleInnerInfo.class);
	/**
	 * Tables that hold an accident's parts, each counted after one of two accidents is deleted.
	 */
	private static final String[] CASCADE = { "Accident", "SceneLocation", "AccidentScene", "OtherDriver",
			"OtherInsurance", "OtherVehicle", "Passenger", "AccidentVehicle", "Pedestrian", "DamageProperty",
			"PoliceReport", "Witness", "AccidentPhoto", "VehicleInnerInfo", "VehicleDamageInfo" };
	private ExtendableActivity activity;

	@Before
	public void setUp() {
		new File("/data/data/com.jalrazo.claims").mkdirs();
		// Dropping the database and the repository's cached table state together makes the next
		// repository call create the tables again.
		SqliteHelper.resetDB();
		SqliteTableRepository.clear();
		// The activity is only constructed, not created; getRepository is called on it directly.
		activity = Robolectric.buildActivity(ExtendableActivity.class).get();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Repository<DomainObject> repo(Class type) {
		return activity.getRepository(type);
	}

	/** Text values with leading zeros; the first field (a parent id for some) stays a plain number. */
	private static String[] values(DomainObject model, int seed) {
		String[] result = new String[model.getFields().size()];
		// For seed 10 and three fields this gives "10", "011" and "012", so a text column that
		// dropped leading zeros would fail the compare.
		for (int i = 0; i < result.length; i++)
			result[i] = (i == 0 ? "" : "0") + (seed + i);
		return result;
	}

	private static boolean has(Object repository, String slot) throws Exception {
		Field field = SqliteRepository.class.getDeclaredField(slot);
		field.setAccessible(true);
		// A slot that still holds R.string.NULL_SQL means the repository has no statement for that
		// operation.
		return field.getInt(repository) != R.string.NULL_SQL;
	}

	@Test
	public void everyRepositorySavesReadsEditsAndDeletes() throws Exception {
		Repository<DomainObject> profiles = repo(Membership.class);
		Membership profile = (Membership) profiles.findOne();
		// A fresh database already holds one profile row, whose address_state is "0".
		assertEquals("0", profile.get(R.id.address_state).toString());
		profile.setValues(values(profile, 10));
		// update, not insert, because the profile row already exists.
		profiles.update(profile);
		assertArrayEquals(profile.getValues(), profiles.findOne().getValues());

		String[] states = activity.getResources().getStringArray(R.array.state);
		String[] shortNames = activity.getResources().getStringArray(R.array.state_short_name);
		States us = new States();
		us.set(R.id.country_code, activity.getResources().getStringArray(R.array.country_code)[0]);
		List<DomainObject> rows = repo(States.class).findAll(us.addCriteriaByCountryCode());
		// Rows line up with the state array from index 1 onward, so the array's first entry has no
		// row.
		assertEquals(states.length - 1, rows.size());
		for (int i = 1; i < states.length; i++) {
			assertEquals(states[i], rows.get(i - 1).get(R.id.state).toString());
			assertEquals(shortNames[i], rows.get(i - 1).get(R.id.state_short_name).toString());
		}
		for (DomainObject company : repo(InsuranceCompany.class).findAll())
			assertTrue(Arrays.asList(states).indexOf(((InsuranceCompany) company).get("State").toString()) > 0);

		int seed = 100;
		for (Class<? extends DomainObject> type : SAVED) {
			Repository<DomainObject> repository = repo(type);
			DomainObject model = type.newInstance();
			// Seeds go 200, 300, … per type, and the update below uses the same seed plus 50, such
			// as 250.
			model.setValues(values(model, seed += 100));
			// SubmitedTow is inserted with id 1; every other type starts with id -1.
			model.setId(type == SubmitedTow.class ? 1 : -1);
			long id = repository.insert(model);
			// These two types are read back by their parent id, which is the first value and a
			// plain number such as "200".
			boolean byParent = type == OtherInsurance.class || type == SceneLocation.class;
			long key = byParent ? Long.parseLong(model.getValues()[0]) : id;
			assertArrayEquals(type.getSimpleName(), model.getValues(), repository.findOne(key).getValues());
			// Only a repository with a select-all statement is checked to list exactly the one row
			// just saved.
			if (has(repository, "sqlSelectAll"))
				assertEquals(type.getSimpleName(), Collections.singletonList(model), repository.findAll());

			model.setValues(values(model, seed + 50));
			model.setId(id);
			repository.update(model);
			key = byParent ? Long.parseLong(model.getValues()[0]) : id;
			assertArrayEquals(type.getSimpleName(), model.getValues(), repository.findOne(key).getValues());

			// Deletes by key where a single-row statement exists, else clears the table; types
			// with neither skip the null check.
			if (has(repository, "sqlDeleteOne"))
				repository.deleteOne(key);
			else if (has(repository, "sqlDeleteAll"))
				repository.deleteAll();
			else
				continue;
			assertNull(type.getSimpleName(), repository.findOne(key));
		}
	}

	private long save(Class<? extends DomainObject> type, int parentField, long parentId) throws Exception {
		DomainObject model = type.newInstance();
		// A parentField of 0 saves the row with no parent link.
		if (parentField != 0)
			model.set(parentField, parentId);
		return repo(type).insert(model);
	}

	/** An accident with a row in every table the cascade names. */
	private long saveAccident() throws Exception {
		long accident = save(Accident.class, 0, 0);
		// The scene location hangs off the scene, which hangs off the accident, so the cascade
		// must reach two levels down.
		save(SceneLocation.class, R.id.accident_scene_id, save(AccidentScene.class, R.id.accident_id, accident));
		long otherVehicle = save(OtherVehicle.class, R.id.accident_id, accident);
		save(OtherDriver.class, R.id.other_vehicle_driver_vehicle_id, otherVehicle);
		save(OtherInsurance.class, R.id.vehicle_id, otherVehicle);
		save(YourVehiclePassengerDriver.class, R.id.your_accident_vehicle_id,
				save(AccidentVehicle.class, R.id.accident_id, accident));
		save(DamageProperty.class, R.id.damage_property_accident_id, accident);
		for (Class<? extends DomainObject> type : Arrays.asList(Pedestrian.class, AccidentPoliceReport.class,
				AccidentWitness.class, AccidentPhoto.class, VehicleInnerInfo.class, VehicleDamageInfo.class))
			save(type, R.id.accident_id, accident);
		return accident;
	}

	private int count(String table) throws Exception {
		final List<String> result = new ArrayList<String>();
		SqliteHelper.getInstance().exec("SELECT COUNT(*) FROM " + table, new SelectCallback() {
			@Override
			public boolean newrow(String[] rowdata) {
				// Only the first column of the first row is kept: the count.
				result.add(rowdata[0]);
				return false;
			}
		});
		return Integer.parseInt(result.get(0));
	}

	@Test
	public void findOneWithoutAnIdReadsTheFirstRow() {
		Insurance insurance = new Insurance();
		insurance.setValues(values(insurance, 10));
		repo(Insurance.class).insert(insurance);
		// With one row in the table, findOne without an id returns it.
		assertArrayEquals(insurance.getValues(), repo(Insurance.class).findOne().getValues());
	}

	@Test
	public void aResetAfterTheDatabaseWasClosedMakesTheTablesAgain() {
		repo(Membership.class).findOne(); // makes the tables
		// The second call reuses the table names cached by the first; after the close and reset,
		// the seeded profile row must appear again.
		repo(Membership.class).findOne(); // keeps their names
		SqliteHelper.closeDB();
		SqliteHelper.resetDB();
		assertEquals("0", repo(Membership.class).findOne().get(R.id.address_state).toString());
	}

	@Test
	public void deletingAnAccidentDeletesItsPartsOnly() throws Exception {
		long accident = saveAccident();
		// A second accident is saved so each table ends with exactly one row, showing that only
		// the first accident's parts were removed.
		saveAccident();
		repo(Accident.class).deleteAll(Accident.ByAccidentId, accident);
		for (String table : CASCADE)
			assertEquals(table, 1, count(table));
	}

	@Test
	public void districtOfColumbiaPatchRunsOnce() throws Exception {
		repo(Membership.class).findOne();
		repo(States.class).findAll();
		// The District of Columbia rows are removed after the tables exist; the two reads below
		// must restore one row each, not two.
		SqliteHelper.getInstance().exec("DELETE FROM ClaimPhones WHERE State = 'District of Columbia';"
				+ "DELETE FROM States WHERE ShortName = 'DC'", null);
		repo(Membership.class).findOne();
		repo(Membership.class).findOne();
		assertEquals(1, repo(States.class).findAll(" WHERE ShortName = 'DC'").size());
		assertEquals(1, repo(InsuranceCompany.class).findAll(" WHERE State = 'District of Columbia'").size());
	}

	private static List<String> column(Cursor cursor, String name) {
		List<String> result = new ArrayList<String>();
		// Fails at once if the cursor has no "_id" column, which Android's cursor adapters
		// require.
		cursor.getColumnIndexOrThrow("_id");
		while (cursor.moveToNext())
			result.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
		// The cursor is closed once read, so callers get plain lists.
		cursor.close();
		return result;
	}

	@Test
	public void makeAndModelSearch() {
		SqliteHelper.resetModelsDB(activity.getResources());
		VehicleRepository vehicles = activity.as(VehicleRepository.class);
		// A fragment from the middle of a make name finds only that make.
		assertEquals(Arrays.asList("Toyota"), column(vehicles.findMakesLike("yot"), "Make"));
		// Model search is limited to the given make and matches the fragment regardless of case,
		// at the start or the end of a name, in list order.
		assertEquals(Arrays.asList("RAV4", "Tundra"), column(vehicles.findModelsByMake("Toyota", "ra"), "Model"));
		vehicles.closeDB();
	}
}
