/*
 * Wires each of 26 domain classes of the claims app to its own SqliteRepository through
 * ExtendableActivity.register, and adds one VehicleRepository through registerAny. Each
 * SqliteRepository is built from the domain class, a table name and seven string-resource ids
 * whose constant names denote SQL statements. A type that does not use a statement still gets
 * R.string.NULL_SQL in that position, so every constructor call has the same shape. The class is a
 * static holder: register() is its only entry point.
 */
package com.jalrazo.claims.dao.impl;

import com.jalrazo.claims.R;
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
 * Final, with a private constructor, because it holds only the static wiring in register() and has
 * no state of its own.
 */
public final class RepositoryRegistar {
	/**
	 * Private so that the class cannot be instantiated; callers use RepositoryRegistar.register()
	 * directly.
	 */
	private RepositoryRegistar() {
	}
	/**
	 * Each call passes a domain class as the key and a freshly built repository, so no two types
	 * share a repository instance. After the table name, the seven resource ids keep one
	 * positional order, as the fully populated entries such as Insurance show by their constant
	 * names: create, insert, update, select-all, select-one, delete-one, delete-all.
	 */
	public static void register() {
		// Membership is stored in a table named "UserProfile" rather than after its class. Only
		// the create, update and select-one positions carry statements; the insert, select-all and
		// both delete positions get NULL_SQL.
		ExtendableActivity.register(Membership.class, new SqliteRepository<Membership>(Membership.class, "UserProfile", 
			R.string.PROFILE_TABLE_CREATION,
			R.string.NULL_SQL, R.string.PROFILE_TABLE_UPDATE, R.string.NULL_SQL, R.string.PROFILE_TABLE_SELECT_ONE, R.string.NULL_SQL, R.string.NULL_SQL));
		
		// Fills all seven positions with its own statement, so it shows the full argument order
		// used by the other entries.
		ExtendableActivity.register(Insurance.class, new SqliteRepository<Insurance>(Insurance.class, "Insurance", 
			R.string.INSURANCE_TABLE_CREATION,
			R.string.INSURANCE_TABLE_INSERT, R.string.INSURANCE_TABLE_UPDATE, R.string.INSURANCE_TABLE_SELECT_ALL, R.string.INSURANCE_TABLE_SELECT_ONE, R.string.INSURANCE_TABLE_DELETE_ONE, R.string.INSURANCE_TABLE_DELETE_ALL));
		
		// Gives only a table name; every statement position is NULL_SQL, including create.
		ExtendableActivity.register(Password.class, new SqliteRepository<Password>(Password.class, "Password", 
			R.string.NULL_SQL,
			R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL));
		
		// InsuranceCompany reads the "ClaimPhones" table, and only the select-all position has a
		// statement. There is no create, insert, update or delete statement for this type.
		ExtendableActivity.register(InsuranceCompany.class, new SqliteRepository<InsuranceCompany>(InsuranceCompany.class, "ClaimPhones", 
			R.string.NULL_SQL,
			R.string.NULL_SQL, R.string.NULL_SQL, R.string.CLAIMPHONES_TABLE_SELECT, R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL));
		
		// States has only a create statement and a select-all statement, so this repository offers
		// no statement for writing or deleting single rows.
		ExtendableActivity.register(States.class, new SqliteRepository<States>(States.class, "States", 
			R.string.COUNTRY_STATE_TABLE_CREATE,
			R.string.NULL_SQL, R.string.NULL_SQL, R.string.STATE_TABLE_SELECT_ALL, R.string.NULL_SQL, R.string.NULL_SQL, R.string.NULL_SQL));
		
		// This entry and the next eight, through OtherVehicle, fill all seven positions with
		// type-specific statements in the same order.
		ExtendableActivity.register(InsuranceVehicle.class, new SqliteRepository<InsuranceVehicle>(InsuranceVehicle.class, "InsuranceVehicle", 
			R.string.INSURANCE_VEHICLE_TABLE_CREATE,
			R.string.INSURANCE_VEHICLE_TABLE_INSERT, R.string.INSURANCE_VEHICLE_TABLE_UPDATE, R.string.INSURANCE_VEHICLE_TABLE_SELECT_ALL, R.string.INSURANCE_VEHICLE_TABLE_SELECT_ONE, R.string.INSURANCE_VEHICLE_TABLE_DELETE_ONE, R.string.INSURANCE_VEHICLE_TABLE_DELETE_ALL));
		
		ExtendableActivity.register(InsuranceDriver.class, new SqliteRepository<InsuranceDriver>(InsuranceDriver.class, "InsuranceDrivers", 
			R.string.INSURANCE_DRIVER_TABLE_CREATE,
			R.string.INSURANCE_DRIVER_TABLE_INSERT, R.string.INSURANCE_DRIVER_TABLE_UPDATE, R.string.INSURANCE_DRIVER_TABLE_SELECT_ALL, R.string.INSURANCE_DRIVER_TABLE_SELECT_ONE, R.string.INSURANCE_DRIVER_TABLE_DELETE_ONE, R.string.INSURANCE_DRIVER_TABLE_DELETE_ALL));
		
		ExtendableActivity.register(Location.class, new SqliteRepository<Location>(Location.class, "Location", 
			R.string.LOCATION_TABLE_CREATE,
			R.string.LOCATION_TABLE_INSERT, R.string.LOCATION_TABLE_UPDATE, R.string.LOCATION_TABLE_SELECT_ALL, R.string.LOCATION_TABLE_SELECT_ONE, R.string.LOCATION_TABLE_DELETE_ONE, R.string.LOCATION_TABLE_DELETE_ALL));
		
		ExtendableActivity.register(TowRequest.class, new SqliteRepository<TowRequest>(TowRequest.class, "TowRequest", 
			R.string.TOWREQUEST_TABLE_CREATE,
			R.string.TOWREQUEST_TABLE_INSERT, R.string.TOWREQUEST_TABLE_UPDATE, R.string.TOWREQUEST_TABLE_SELECT_ALL, R.string.TOWREQUEST_TABLE_SELECT_ONE, R.string.TOWREQUEST_TABLE_DELETE_ONE, R.string.TOWREQUEST_TABLE_DELETE_ALL));
		
		ExtendableActivity.register(SubmitedTow.class, new SqliteRepository<SubmitedTow>(SubmitedTow.class, "SubmitedTow",
				R.string.SUBMITEDTOW_TABLE_CREATE,
				R.string.SUBMITEDTOW_TABLE_INSERT, R.string.SUBMITEDTOW_TABLE_UPDATE, R.string.SUBMITEDTOW_TABLE_SELECT_ALL, R.string.SUBMITEDTOW_TABLE_SELECT_ONE, R.string.SUBMITEDTOW_TABLE_DELETE_ONE, R.string.SUBMITEDTOW_TABLE_DELETE_ALL));

		ExtendableActivity.register(Accident.class, new SqliteRepository<Accident>(Accident.class, "Accident",
			R.string.ACCIDENT_TABLE_CREATE,
			R.string.ACCIDENT_TABLE_INSERT, R.string.ACCIDENT_TABLE_UPDATE, R.string.ACCIDENT_TABLE_SELECT_ALL, R.string.ACCIDENT_TABLE_SELECT_ONE, R.string.ACCIDENT_TABLE_DELETE_ONE, R.string.ACCIDENT_TABLE_DELETE_ALL));

		ExtendableActivity.register(OtherDriver.class, new SqliteRepository<OtherDriver>(OtherDriver.class, "OtherDriver",
			R.string.OTHER_DRIVER_TABLE_CREATE,
			R.string.OTHER_DRIVER_TABLE_INSERT, R.string.OTHER_DRIVER_TABLE_UPDATE, R.string.OTHER_DRIVER_TABLE_SELECT_ALL, R.string.OTHER_DRIVER_TABLE_SELECT_ONE, R.string.OTHER_DRIVER_TABLE_DELETE_ONE, R.string.OTHER_DRIVER_TABLE_DELETE_ALL));

		ExtendableActivity.register(AccidentVehicle.class, new SqliteRepository<AccidentVehicle>(AccidentVehicle.class, "AccidentVehicle",
			R.string.ACCIDENTVEHICLE_TABLE_CREATE,
			R.string.ACCIDENTVEHICLE_TABLE_INSERT, R.string.ACCIDENTVEHICLE_TABLE_UPDATE, R.string.ACCIDENTVEHICLE_TABLE_SELECT_ALL, R.string.ACCIDENTVEHICLE_TABLE_SELECT_ONE, R.string.ACCIDENTVEHICLE_TABLE_DELETE_ONE, R.string.ACCIDENTVEHICLE_TABLE_DELETE_ALL));

		ExtendableActivity.register(OtherVehicle.class, new SqliteRepository<OtherVehicle>(OtherVehicle.class, "OtherVehicle",
			R.string.OTHER_VEHICLE_TABLE_CREATE,
			R.string.OTHER_VEHICLE_TABLE_INSERT, R.string.OTHER_VEHICLE_TABLE_UPDATE, R.string.OTHER_VEHICLE_TABLE_SELECT_ALL, R.string.OTHER_VEHICLE_TABLE_SELECT_ONE, R.string.OTHER_VEHICLE_TABLE_DELETE_ONE, R.string.OTHER_VEHICLE_TABLE_DELETE_ALL));

		// Like the full entries, except that the delete-all position is NULL_SQL; single
		// pedestrians can still be removed through the delete-one statement.
		ExtendableActivity.register(Pedestrian.class, new SqliteRepository<Pedestrian>(Pedestrian.class, "Pedestrian",
			R.string.PEDESTRIAN_TABLE_CREATE,
			R.string.PEDESTRIAN_TABLE_INSERT, R.string.PEDESTRIAN_TABLE_UPDATE, R.string.PEDESTRIAN_TABLE_SELECT_ALL, R.string.PEDESTRIAN_TABLE_SELECT_ONE, R.string.PEDESTRIAN_TABLE_DELETE_ONE, R.string.NULL_SQL));

		// The table name "Passenger" differs from the class name YourVehiclePassengerDriver; all
		// seven statement positions are filled.
		ExtendableActivity.register(YourVehiclePassengerDriver.class, new SqliteRepository<YourVehiclePassengerDriver>(YourVehiclePassengerDriver.class, "Passenger",
			R.string.PASSENGER_DRIVER_TABLE_CREATE,
			R.string.PASSENGER_DRIVER_TABLE_INSERT, R.string.PASSENGER_DRIVER_TABLE_UPDATE, R.string.PASSENGER_DRIVER_TABLE_SELECT_ALL, R.string.PASSENGER_DRIVER_TABLE_SELECT_ONE, R.string.PASSENGER_DRIVER_TABLE_DELETE_ONE, R.string.PASSENGER_DRIVER_TABLE_DELETE_ALL));

		// Its insert constant is named without TABLE_ but still sits in the insert position. The
		// delete-all position is NULL_SQL, so only the delete-one statement can remove rows.
		ExtendableActivity.register(OtherInsurance.class, new SqliteRepository<OtherInsurance>(OtherInsurance.class, "OtherInsurance",
			R.string.OTHER_INSURANCE_TABLE_CREATE,
			R.string.OTHER_INSURANCE_INSERT, R.string.OTHER_INSURANCE_TABLE_UPDATE, R.string.OTHER_INSURANCE_TABLE_SELECT_ALL, R.string.OTHER_INSURANCE_TABLE_SELECT_ONE, R.string.OTHER_INSURANCE_TABLE_DELETE_ONE, R.string.NULL_SQL));

		// Here the delete-one position is NULL_SQL while delete-all is present: scene rows have a
		// statement only for clearing all of them together.
		ExtendableActivity.register(AccidentScene.class, new SqliteRepository<AccidentScene>(AccidentScene.class, "AccidentScene",
			R.string.ACCIDENT_SCENE_TABLE_CREATE,
			R.string.ACCIDENT_SCENE_TABLE_INSERT, R.string.ACCIDENT_SCENE_TABLE_UPDATE, R.string.ACCIDENT_SCENE_TABLE_SELECT_ALL, R.string.ACCIDENT_SCENE_TABLE_SELECT_ONE, R.string.NULL_SQL, R.string.ACCIDENT_SCENE_TABLE_DELETE_ALL));

		// Uses the table "PoliceReport" and follows the same pattern as AccidentScene: no
		// delete-one statement, but a delete-all statement.
		ExtendableActivity.register(AccidentPoliceReport.class, new SqliteRepository<AccidentPoliceReport>(AccidentPoliceReport.class, "PoliceReport",
			R.string.POLICE_REPORT_TABLE_CREATE,
			R.string.POLICE_REPORT_TABLE_INSERT, R.string.POLICE_REPORT_TABLE_UPDATE, R.string.POLICE_REPORT_TABLE_SELECT_ALL, R.string.POLICE_REPORT_TABLE_SELECT_ONE, R.string.NULL_SQL, R.string.POLICE_REPORT_TABLE_DELETE_ALL));

		// Uses the table "Witness" and fills all seven statement positions.
		ExtendableActivity.register(AccidentWitness.class, new SqliteRepository<AccidentWitness>(AccidentWitness.class, "Witness",
			R.string.WITNESS_TABLE_CREATE,
			R.string.WITNESS_TABLE_INSERT, R.string.WITNESS_TABLE_UPDATE, R.string.WITNESS_TABLE_SELECT_ALL, R.string.WITNESS_TABLE_SELECT_ONE, R.string.WITNESS_TABLE_DELETE_ONE, R.string.WITNESS_TABLE_DELETE_ALL));
		
		// Registered through registerAny with the repository's own class as the key rather than a
		// domain class. It is built with its no-argument constructor instead of the
		// SqliteRepository arguments used everywhere else.
		ExtendableActivity.registerAny(VehicleRepository.class, new VehicleRepository());

		// Fills all seven positions with DAMAGE_PROPERTY statements.
		ExtendableActivity.register(DamageProperty.class, new SqliteRepository<DamageProperty>(DamageProperty.class, "DamageProperty",
			R.string.DAMAGE_PROPERTY_TABLE_CREATE,
			R.string.DAMAGE_PROPERTY_TABLE_INSERT, R.string.DAMAGE_PROPERTY_TABLE_UPDATE, R.string.DAMAGE_PROPERTY_TABLE_SELECT_ALL, R.string.DAMAGE_PROPERTY_TABLE_SELECT_ONE, R.string.DAMAGE_PROPERTY_TABLE_DELETE_ONE, R.string.DAMAGE_PROPERTY_TABLE_DELETE_ALL));

		// Fills all seven positions; these constants omit TABLE_ from their names but follow the
		// same order.
		ExtendableActivity.register(AccidentPhoto.class, new SqliteRepository<AccidentPhoto>(AccidentPhoto.class, "AccidentPhoto",
			R.string.ACCIDENT_PHOTO_TABLE_CREATE,
			R.string.ACCIDENT_PHOTO_INSERT, R.string.ACCIDENT_PHOTO_UPDATE, R.string.ACCIDENT_PHOTO_SELECT_ALL, R.string.ACCIDENT_PHOTO_SELECT_ONE, R.string.ACCIDENT_PHOTO_DELETE_ONE, R.string.ACCIDENT_PHOTO_DELETE_ALL));

		// The select-all and both delete positions are NULL_SQL. Of the row-level statements, only
		// insert, update and select-one are supplied.
		ExtendableActivity.register(SceneLocation.class, new SqliteRepository<SceneLocation>(SceneLocation.class, "SceneLocation",
			R.string.ACCIDENT_TABLE_CREATE,
			R.string.SCENE_LOCATION_INSERT, R.string.SCENE_LOCATION_UPDATE, R.string.NULL_SQL, R.string.SCENE_LOCATION_SELECT_ONE, R.string.NULL_SQL, R.string.NULL_SQL));
		
		// Fills all seven positions; the select-one constant is the one named
		// VEHICLE_DAMAGEINFO_ONE.
		ExtendableActivity.register(VehicleDamageInfo.class, new SqliteRepository<VehicleDamageInfo>(VehicleDamageInfo.class, "VehicleDamageInfo",
				R.string.VEHICLE_DAMAGEINFO_CAREATE,
				R.string.VEHICLE_DAMAGEINFO_INSERT, R.string.VEHICLE_DAMAGEINFO_UPDATE, R.string.VEHICLE_DAMAGEINFO_SELECT_ALL, R.string.VEHICLE_DAMAGEINFO_ONE,R.string.VEHICLE_DAMAGEINFO_DELETE_ONE, R.string.VEHICLE_DAMAGEINFO_DELETE_ALL));
		
		
		// Supplies create, insert, update, select-all and select-one statements with
		// MOTOR-specific constants; both delete positions are NULL_SQL.
		ExtendableActivity.register(VehicleDamageMotorInfo.class, new SqliteRepository<VehicleDamageMotorInfo>(VehicleDamageMotorInfo.class, "VehicleDamageInfo",
				R.string.VEHICLE_DAMAGEINFO_MOTOR_CAREATE,
				R.string.VEHICLE_DAMAGEINFO_MOTOR_INSERT,R.string.VEHICLE_DAMAGEINFO_MOTOR_UPDATE,R.string.VEHICLE_DAMAGEINFO_MOTOR_SELECT_ALL,R.string.VEHICLE_DAMAGEINFO_MOTOR_ONE,R.string.NULL_SQL,R.string.NULL_SQL));
		
		// The delete-one position is NULL_SQL while delete-all is present, so inner-info rows have
		// a statement only for clearing all of them together.
		ExtendableActivity.register(VehicleInnerInfo.class, new SqliteRepository<VehicleInnerInfo>(VehicleInnerInfo.class, "VehicleInnerInfo",
				R.string.VEHICLE_INNERINFO_CAREATE,
				R.string.VEHICLE_INNERINFO_INSERT, R.string.VEHICLE_INNERINFO_UPDATE, R.string.VEHICLE_INNERINFO_SELECT_ALL, R.string.VEHICLE_INNERINFO_ONE,R.string.NULL_SQL, R.string.VEHICLE_INNERINFO_DELETE_ALL));
		
		
	}
}
