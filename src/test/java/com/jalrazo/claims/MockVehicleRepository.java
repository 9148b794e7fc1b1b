package com.jalrazo.claims;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import com.jalrazo.claims.dao.impl.VehicleRepository;

public class MockVehicleRepository extends VehicleRepository{
	@Override
	//return a cursor just for test;
	public Cursor findMakesLike(String makeLike){
		// Cursor with no database, only the search text; used by tests and never queried.
		return new SQLiteCursor(null, null, makeLike, null);
	}
	@Override
	//return a cursor just for test;
	public Cursor findModelsByMake(String make, String modelLike){
		return new SQLiteCursor(null, null, modelLike, null);		
	}

}
