/*
 * Registers an in-memory MockRepository under each of the same 26 domain classes that
 * RepositoryRegistar wires to SqliteRepository, so tests can use those lookups without a database.
 * Each class gets its own mock, so inserts for one type never show up in another type's findAll.
 * Nothing is registered under VehicleRepository here, unlike the SQLite registrar.
 */
package com.jalrazo.claims.dao;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.domain.Accident;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentScene;
import com.jalrazo.claims.domain.AccidentVehicle;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.Insurance;
import com.jalrazo.claims.domain.InsuranceCompany;
import com.jalrazo.claims.domain.InsuranceDriver;
import com.jalrazo.claims.domain.InsuranceVehicle;
import com.jalrazo.claims.domain.Location;
import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.domain.OtherDriver;
import com.jalrazo.claims.domain.OtherInsurance;
import com.jalrazo.claims.domain.OtherVehicle;
import com.jalrazo.claims.domain.Password;
import com.jalrazo.claims.domain.Pedestrian;
import com.jalrazo.claims.domain.SceneLocation;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.domain.SubmitedTow;
import com.jalrazo.claims.domain.TowRequest;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import com.jalrazo.claims.domain.VehicleDamageMotorInfo;
import com.jalrazo.claims.domain.VehicleInnerInfo;
import com.jalrazo.claims.domain.YourVehiclePassengerDriver;

/**
 * Final and stateless; it exists only to hold the static register() entry point for tests.
 */
public final class MockRepositoryRegistar {
	/**
	 * Every mock instantiates its domain class in its constructor. If any listed class cannot be
	 * instantiated reflectively, this method throws SQLiteException part-way through, and the
	 * entries before it remain registered.
	 */
	public static void register() {
		// MockRepository is constructed as a raw type, so the element type comes only from the
		// class literal passed to its constructor and to register.
		ExtendableActivity.register(Membership.class, new MockRepository(Membership.class));
		ExtendableActivity.register(Insurance.class, new MockRepository(Insurance.class));
		ExtendableActivity.register(Password.class, new MockRepository(Password.class));
		ExtendableActivity.register(InsuranceCompany.class, new MockRepository(InsuranceCompany.class));
		ExtendableActivity.register(States.class, new MockRepository(States.class));
		ExtendableActivity.register(InsuranceVehicle.class, new MockRepository(InsuranceVehicle.class));
		ExtendableActivity.register(InsuranceDriver.class, new MockRepository(InsuranceDriver.class));
		ExtendableActivity.register(Location.class, new MockRepository(Location.class));
		ExtendableActivity.register(TowRequest.class, new MockRepository(TowRequest.class));
		ExtendableActivity.register(SubmitedTow.class, new MockRepository(SubmitedTow.class));
		ExtendableActivity.register(Accident.class, new MockRepository(Accident.class));
		ExtendableActivity.register(OtherDriver.class, new MockRepository(OtherDriver.class));
		ExtendableActivity.register(AccidentVehicle.class, new MockRepository(AccidentVehicle.class));
		ExtendableActivity.register(OtherVehicle.class, new MockRepository(OtherVehicle.class));
		ExtendableActivity.register(Pedestrian.class, new MockRepository(Pedestrian.class));
		ExtendableActivity.register(YourVehiclePassengerDriver.class, new MockRepository(YourVehiclePassengerDriver.class));
		ExtendableActivity.register(OtherInsurance.class, new MockRepository(OtherInsurance.class));
		ExtendableActivity.register(AccidentScene.class, new MockRepository(AccidentScene.class));
		ExtendableActivity.register(AccidentPoliceReport.class, new MockRepository(AccidentPoliceReport.class));
		ExtendableActivity.register(AccidentWitness.class, new MockRepository(AccidentWitness.class));
		ExtendableActivity.register(DamageProperty.class, new MockRepository(DamageProperty.class));
		ExtendableActivity.register(AccidentPhoto.class, new MockRepository(AccidentPhoto.class));
		ExtendableActivity.register(SceneLocation.class, new MockRepository(SceneLocation.class));
		ExtendableActivity.register(VehicleDamageInfo.class, new MockRepository(VehicleDamageInfo.class));
		ExtendableActivity.register(VehicleDamageMotorInfo.class, new MockRepository(VehicleDamageMotorInfo.class));
		ExtendableActivity.register(VehicleInnerInfo.class, new MockRepository(VehicleInnerInfo.class));
	}
}
