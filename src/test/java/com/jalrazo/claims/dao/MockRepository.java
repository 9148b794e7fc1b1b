/*
 * Implements Repository in memory for tests. Inserts append to a public list and also become the
 * current single object. findOne, findOne(id) and update read or replace that single object. The
 * list backs findAll, and the query-taking variants ignore their arguments.
 */
package com.jalrazo.claims.dao;

import android.content.res.Resources;
import android.database.sqlite.SQLiteException;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MockRepository<D extends DomainObject> implements Repository<D> {
	public final List<D> domainObjects = new ArrayList<D>();
	public D domainObject;
	/**
	 * Seeds domainObject with a new instance, so findOne returns a non-null object before any
	 * write. Reflection failures are rethrown as SQLiteException.
	 */
	public MockRepository(Class<D> clazz) {
		try {
			domainObject = clazz.newInstance();
		} catch (InstantiationException e) {
			throw new SQLiteException(e.toString());
		} catch (IllegalAccessException e) {
			throw new SQLiteException(e.toString());
		}
	}

	@Override
	public void update(D entity) {
		domainObject = entity;
	}

	@Override
	public D findOne() {
		return domainObject;
	}

	@Override
	public D findOne(long id) {
		return domainObject;
	}

	@Override
	public long insert(D entity) {
		domainObjects.add(entity);
		domainObject = entity;
		// Returns 0 as the id for every insert.
		return 0;
	}

	@Override
	public List<D> findAll() {
		return domainObjects;
	}

	public void insertMany(Collection<D> value) {
		domainObjects.addAll(value);
	}

	@Override
	public List<D> findAll(String query, Object ... object) {
		return domainObjects;
	}

	/**
	 * Removes the first object whose getValues contains the id in decimal text; for example, id 7
	 * matches "7". Returning right after the remove stops the iteration before the list is walked
	 * again.
	 */
	@Override
	public void deleteOne(long entity) {
		for (D domainObject : domainObjects) {
			for (String value : domainObject.getValues()) {
				if (value.equals(entity + "")) {
					domainObjects.remove(domainObject);
					return;
				}
			}
		}
	}

	@Override
	public void deleteAll() {
		domainObjects.clear();
	}

	@Override
	public void setResources(Resources resources) {
	}

	/**
	 * Appends without checking for an existing entry, so repeating the call leaves the entity in
	 * findAll more than once.
	 */
	@Override
	public void insertOrUpdate(D entity) {
		domainObjects.add(entity);
		domainObject = entity;	
	}

	@Override
	public void deleteAll(String query, Object... object) {
		domainObjects.clear();
	}

	@Override
	public D findOne(String query, Object... object) {
		return domainObjects.isEmpty() ? null : domainObjects.get(0);
	}
}
