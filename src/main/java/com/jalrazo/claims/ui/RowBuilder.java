/*
 * Loads domain objects, turns each into a three-column row map and shows the rows in a ListView
 * through an adapter. makeAdapter must run before load, because load's mapping notifies the
 * adapter, which starts as null. An observer on the adapter reacts to each change by toggling
 * visibility on whether the list is empty and adjusting the list's height.
 */
package com.jalrazo.claims.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class RowBuilder<D extends DomainObject> extends Extension.Default{
	
	protected List<D> modelList;
	/**
	 * Shared with the adapter, which reads this list directly, so rows are changed in place, not
	 * replaced.
	 */
	protected final List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
	/**
	 * 1-based row counter passed to asRow while mapping; reset on each load.
	 */
	private int i=1;
	private SimpleAdapter adapter = null;
	
	private final int listViewId;
	
	public RowBuilder(int listViewId) {
		this.listViewId = listViewId;
	}
	
	public ListView makeAdapter(int layout, int...fields) {
		adapter = getAdapter(layout, fields);
		// Registered before the adapter is attached, so the observer sees the first notification
		// from load.
		adapter.registerDataSetObserver(makeObserver());
		ListView result = (ListView) findViewById(listViewId);
		result.setAdapter(adapter);
		return result;
	}

	protected SimpleAdapter getAdapter(int layout, int... fields) {
		// Keys "0", "1" and "2" are bound to the given field ids in order, so fields should list
		// three view ids.
		return new SpanSimpleAdapter(getContext(), rows, layout, new String[] { "0", "1", "2" }, fields);
	}

	protected DataSetObserver makeObserver() {
		return new ListObserver();
	}
	
	public void load() {
		modelList = doLoad();
		mapModels();
	}
    
    public abstract List<D> doLoad();

	public List<D> getModelList() {
		return modelList;
	}

	/**
	 * Rebuilds all rows from the latest load, numbering them 1, 2, 3, and then refreshes the list
	 * once.
	 */
	private void mapModels() {
		i=1;
		rows.clear();
		for (D each : modelList) {
			rows.add(toMap(each));
			i++;
	    }
		adapter.notifyDataSetChanged();
	}
	
	protected Map<String,Object> toMap(D model) {
		Map<String, Object> map = new HashMap<String, Object>();
		model.setResources(getResources());
		Object[] row = model.asRow(i);
		map.put("0", row[0]);
		map.put("1", row[1]);
		map.put("2", row[2]);
		return map;
	}
    
    /**
     * The parameter shadows the row counter field; it is a 0-based index into the loaded models.
     */
    public DomainObject get(int i) {
    	return modelList.get(i);
    }
    
    public Intent navigateToEdit(int position, String action, int id ) {
		Intent intent = new Intent(action);
		// Carries the chosen model's long field under "model_id" for the edit screen.
		intent.putExtra("model_id", (get(position)).getLong(id));
		return intent;
	}
    
    protected class ListObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Runs on every adapter change, including each load, so the empty state follows the
			// latest data.
			Toggler.showIf(modelList.isEmpty(), Toggler.not(findViewById(listViewId)));
			ViewUtils.adjustHeight((ListView)findViewById(listViewId));
		} 
	}

}
