/*
 * Robolectric tests for the damage property list. setUp registers an in-memory repository for
 * DamageProperty holding one record, starts the activity with accident id 1 and loads the list.
 * The tests check that the add button and a list row both start the ".DamagePropertyDetail"
 * action, and run the reload and delete paths.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.DamageProperty;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class DamagePropertyActivityTest {

	private MockRepository<DamageProperty> damagePropertyRepository;
	private DamagePropertyActivity damagePropertyActivity;
	@Before
	public void setUp() throws Exception {
		damagePropertyActivity = Robolectric.buildActivity(DamagePropertyActivity.class).get();
		damagePropertyRepository = new MockRepository<DamageProperty>(DamageProperty.class);
		// Registered before onCreate, so the list's repository lookups reach this instance.
		ExtendableActivity.register(DamageProperty.class, damagePropertyRepository);
		
		Intent intent = new Intent();
		// Becomes the activity's accidentId, which doLoad filters on.
		intent.putExtra("id", 1l);
	
		DamageProperty damageProperty = new DamageProperty();
		damageProperty.setValues(DomainObjectValues.getDamageProperty());
		damagePropertyRepository.insert(damageProperty);
		damagePropertyActivity.setIntent(intent);
		damagePropertyActivity.onCreate(null);
		// Called directly to trigger the first load into the list.
		damagePropertyActivity.onPostResume();
	}
	
	@Test
	public void addDamagePropertyDetail(){
		((Button)damagePropertyActivity.getView(R.id.add_property_damage)).performClick();
		Assert.assertEquals(".DamagePropertyDetail", Shadows.shadowOf(damagePropertyActivity).peekNextStartedActivity().getAction());
	}
	
	@Test
	public void navifateToDamagePropertyDetail(){
		LinearLayout linearLayout = new LinearLayout(damagePropertyActivity);
		TextView textView = new TextView(damagePropertyActivity); 
		textView.setText("1");
		linearLayout.addView(textView, 0); 
		
		ListView listView = (ListView)damagePropertyActivity.getView(R.id.add_demage_property_list_view);
		// Makes the shadow list build its row views, so child 0 exists to click.
		Shadows.shadowOf(listView).populateItems();
		// Position 0 and its id reach the item listener, which starts the detail screen for
		// result.
		listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
		Assert.assertEquals(".DamagePropertyDetail", Shadows.shadowOf(damagePropertyActivity).peekNextStartedActivity().getAction());
	}
	
	@Test
	public void testOnLoad(){
		damagePropertyActivity.onPostResume();
	}
	
	@Test
	public void testOnDelete(){
		LinearLayout linearLayout = new LinearLayout(damagePropertyActivity);
		TextView textView = new TextView(damagePropertyActivity); 
		textView.setText("1");
		linearLayout.addView(textView, 0); 

		ListView listView = (ListView)damagePropertyActivity.getView(R.id.add_demage_property_list_view);
		Shadows.shadowOf(listView).populateItems();		
		
		// Context info for position 0 whose target view holds a TextView reading "1".
		AdapterView.AdapterContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0); 
		menuInfo.targetView = linearLayout;						
		
		MockMenuItem menuItem = new MockMenuItem();
		menuItem.setItemId(2);
		menuItem.setMenuInfo(menuInfo);
		// Deletes record 1 directly, then dispatches the menu item through the activity to the
		// context menu; neither step is asserted.
		damagePropertyActivity.contextMenu.doDelete(1);
		damagePropertyActivity.onContextItemSelected(menuItem);
		
	}

}
