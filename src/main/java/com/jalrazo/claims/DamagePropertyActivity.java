/*
 * Lists the damage property records of one accident, whose id comes from the intent's "id" extra,
 * and opens the detail screen to add or edit a record. The context menu object loads the matching
 * rows from the repository, fills the list and handles the delete confirmation. It reloads on
 * every resume, so changes made on the detail screen show when the user returns.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.ui.DomainContextMenu;

import java.util.List;

/**
 * Damage Property Activity
 * 
 */
public class DamagePropertyActivity extends NavigationActivity<DamageProperty> {

	/**
	 * Views each list row fills, in the order handed to makeAdapter.
	 */
	private static final int[] DAMAGE_PROPERTY_LIST_FIELD = { R.id.damage_property_message_detail,
			R.id.damage_property_message_detail2 };

	private Long accidentId;
	
	private View.OnClickListener navigateToDetail = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent = new Intent(".DamagePropertyDetail");
			// The detail screen uses this extra as the accident id when no stored model matches
			// its intent.
			intent.putExtra("id", accidentId);
			startActivity(intent); 

		}
	};

	private AdapterView.OnItemClickListener navigateToDamagePropertyDetail = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Request code 0; the context menu maps the row position to an edit intent for the
			// detail screen.
			startActivityForResult(contextMenu.navigateToEdit(position,
					".DamagePropertyDetail",	R.id.damage_property_damage_id),0);
		}
	};

	public DamagePropertyActivity() {
		super(DamageProperty.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startActivityByTag = withContext(new StartActivityByTagAndId(
				accidentId, R.id.add_property_damage));
		super.onCreate(savedInstanceState);
		// -1 when the extra is absent.
		accidentId = getIntent().getLongExtra("id", -1);
		setContentView(R.layout.your_vehicle_property_damage);
		DamageProperty damageProperty = new DamageProperty();
		damageProperty.set(R.id.damage_property_accident_id, accidentId);
		setModel(damageProperty);
		
		contextMenu.makeAdapter(R.layout.damage_property_detail_list_views, DAMAGE_PROPERTY_LIST_FIELD)
				.setOnItemClickListener(navigateToDamagePropertyDetail);
		with(R.id.add_property_damage, navigateToDetail);
	}

	/**
	 * The anonymous methods read accidentId when they are called, so loads after onCreate use the
	 * intent's id although this field is set during construction.
	 */
	protected final DomainContextMenu<DamageProperty> contextMenu = withContext(
			new DomainContextMenu<DamageProperty>(
					R.string.damage_property_delete_reminder,
					R.id.add_demage_property_list_view, R.id.add_property_damage) {

				@Override
				public void doDelete(long modelId) {
					getRepository(DamageProperty.class).deleteOne(modelId);
				}

				@Override
				public List<DamageProperty> doLoad() {
					// Keeps only rows whose AccidentId equals the intent's id, substituted into
					// the format string.
					return getRepository(DamageProperty.class).findAll(
							" WHERE AccidentId = '%s'", accidentId);
				}
			});

	@Override
	protected void onPostResume() {
		super.onPostResume();
		contextMenu.load();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		return contextMenu.onContextItemSelected(menuItem);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return contextMenu.onCreateDialog(id);
	}
}
