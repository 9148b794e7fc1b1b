package com.jalrazo.claims;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.jalrazo.claims.dao.impl.VehicleRepository;

public class MockVehicleRepository extends VehicleRepository{
	@Override
	//return a cursor just for test;
	public Cursor findMakesLike(String makeLike){
		// An empty cursor with the columns the make list shows; no database behind it.
		return new MatrixCursor(new String[] { "_id", "Make" });
	}
	@Override
	//return a cursor just for test;
	public Cursor findModelsByMake(String make, String modelLike){
		return new MatrixCursor(new String[] { "_id", "Model" });
	}

}
