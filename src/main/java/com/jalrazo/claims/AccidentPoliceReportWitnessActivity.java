/*
 * Lists the witnesses recorded for an accident's police report and lets the user add, edit or
 * delete them, or open the police report itself. DomainContextMenu owns the list: it loads
 * witnesses by the model's accident id and confirms deletes, and this activity hands dialogs and
 * context items to it first. The list is reloaded and the model rebound to the views in
 * onPostResume, so changes made on the witness screen show on return.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.jalrazo.claims.domain.AccidentPoliceReport;
import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.ui.DomainContextMenu;
import com.jalrazo.claims.ui.ModelToView;

import java.util.List;

public class AccidentPoliceReportWitnessActivity extends NavigationActivity<AccidentPoliceReport> {

	private static final int[] WITNESS_LIST_VIEW_FIELDS = new int[] {R.id.witness_title, R.id.witness_name};
	
	public AccidentPoliceReportWitnessActivity() {
		super(AccidentPoliceReport.class);
	}
	
	/**
	 * Initialised with the other fields before the constructor body; doLoad reads getModel, so
	 * load is only called once onCreate has found the model.
	 */
	final DomainContextMenu<AccidentWitness> contextMenu = withContext(new DomainContextMenu<AccidentWitness>(R.string.witness_delete_confirmation,
			R.id.witness_list, R.id.add_witness_button) {
		
		@Override
		public void doDelete(long id) {
			getRepository(AccidentWitness.class).deleteOne(id);	
		}
		@Override
		public List<AccidentWitness> doLoad() {
			return getRepository(AccidentWitness.class).findAll(" WHERE AccidentId = '%s'", getModel().get(R.id.accident_id));
		}
	});

	public AdapterView.OnItemClickListener witnessItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The witness screen is started for a result with request code 0, and the list is
			// refreshed when this activity resumes.
			startActivityForResult(contextMenu.navigateToEdit(position, ".AccidentWitness", R.id.witness_id), 0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findModelByIntent(new AccidentPoliceReport());
		
		// Built after findModelByIntent because it takes the accident id from the loaded model.
		startActivityByTag = withContext(new StartActivityByTagAndId(getModel().getLong(R.id.accident_id), R.id.add_witness_button));
		
		setContentView(R.layout.accident_police_report_witness);
		
		contextMenu.makeAdapter(R.layout.accident_witness_list_item, WITNESS_LIST_VIEW_FIELDS).setOnItemClickListener(witnessItemClick);
		
		with(R.id.add_police_report, addPoliceReportClick);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		contextMenu.load();
		getModel().bindAll(as(ModelToView.class));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The context menu gets first choice of the dialog id; null means the id is not one of its
		// own.
		Dialog result = contextMenu.onCreateDialog(id);
		if (result == null) {
			result = super.onCreateDialog(id);
		}
		return result;
	}
		
	protected View.OnClickListener addPoliceReportClick = new View.OnClickListener() {
		// One Intent per listener, reused on every click, so extras put on it by earlier clicks
		// stay on it.
		Intent intent = new Intent(".AccidentPoliceReport");

		@Override
		public void onClick(View v) {
			// A stored report is opened by its id; otherwise the report for the accident is looked
			// up, adopted as the model if found, and the model's values are copied into the
			// Intent.
			if (getModel().inserted()) {
				intent.putExtra("model_id", getModel().getId());
				startActivity(intent);
			} else {
				AccidentPoliceReport accidentPoliceReport = getRepository(AccidentPoliceReport.class).findOne(" WHERE AccidentId = '%s'", getModel().get(R.id.accident_id));
			    if (accidentPoliceReport != null) {
			    	setModel(accidentPoliceReport);
			    }
			    startActivity(getModel().copyTo(intent));
			}
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return (contextMenu.onContextItemSelected(item) || super.onContextItemSelected(item));
	}
}
