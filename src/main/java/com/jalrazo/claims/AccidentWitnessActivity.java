/*
 * Edits an accident witness. When findModelByIntent finds no existing model, the model takes its
 * accident id from the intent's "id" extra, so the intent must carry that extra. Two buttons open
 * the address and notes screens by action name, and onPause writes the model to the repository
 * only when finishing.
 */
package com.jalrazo.claims;

import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.domain.AccidentWitness;
import com.jalrazo.claims.ui.ViewToModel;

public class AccidentWitnessActivity extends RestoreAndSaveStateActivity<AccidentWitness> {
	private View.OnClickListener addressButtonOnClickButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// navigateTo starts a screen for result whose intent action is this string, as the
			// witness test checks.
			AccidentWitnessActivity.this.navigateTo(".Address");
		}
	};

	private View.OnClickListener notesButtonOnClickButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AccidentWitnessActivity.this.navigateTo(".Notes");
		}
	};

	public AccidentWitnessActivity() {
		super(AccidentWitness.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.accident_witness);
		registerAsPhone(R.id.witness_phone);

		if(!findModelByIntent(new AccidentWitness()))
			getModel().set(R.id.accident_id, getIntent().getExtras().getLong("id"));

		with(R.id.addressButton, addressButtonOnClickButton);
		with(R.id.notesButton, notesButtonOnClickButton);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.saveModel();
		// saveModel runs first so the latest field values reach the model before it can be
		// written.
		if (this.isFinishing() && getModel().allowSaving())
			getRepository(AccidentWitness.class).insertOrUpdate(getModel());
	}

	@Override
	public void saveModel(){
		findViewById(R.id.witness_phone).clearFocus();
		getModel().bindEditable(as(ViewToModel.class));		
	}
}
