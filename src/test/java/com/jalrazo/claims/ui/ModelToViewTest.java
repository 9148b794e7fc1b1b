/*
 * Checks that ModelToView sets a checkable damage-area view from the damage areas parsed out of a
 * vehicle damage record.
 */
package com.jalrazo.claims.ui;

import com.jalrazo.claims.R;
import com.jalrazo.claims.VehicleDamageCarActivity;
import com.jalrazo.claims.domain.VehicleDamageInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class ModelToViewTest {

	@Test
	public void testBindToView() {
		VehicleDamageCarActivity activity = Robolectric.buildActivity(VehicleDamageCarActivity.class).get();
		VehicleDamageAreaView view = new VehicleDamageAreaView(activity, null);
		
		VehicleDamageInfo info = new VehicleDamageInfo();
		info.set(R.id.vehicle_area_array, "1000000000000");
		
		ModelToView binder = new ModelToView();
		// The same view is bound twice, so the second assertion also shows that binding can clear
		// a check set earlier.
		binder.bindToView(info.getDamageAreas(), R.id.front_damage, view);
		Assert.assertThat(view.isChecked(), CoreMatchers.is(true));
		
		binder.bindToView(info.getDamageAreas(), R.id.left_front_damage, view);
		Assert.assertThat(view.isChecked(), CoreMatchers.is(false));
	}

}
