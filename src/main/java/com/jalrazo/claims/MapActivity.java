/*
 * Base for screens that find the user's position and show it on a map. positive() asks for the
 * current location through RequestForBingMapProxy. The handler then either shows the subclass's
 * failure dialog, or builds a static map URL and opens the map page with the resolved address and
 * location extras. negative() skips the map and goes straight to the subclass's target screen,
 * carrying any existing location. getDialogType() ties both paths to the subclass, choosing the
 * failure dialog and the target action.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.States;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.rest.BingMapsRestService;
import com.jalrazo.claims.service.gps.rest.Location;
import com.jalrazo.claims.ui.MapDialogFactory;
import com.jalrazo.claims.ui.RequestForBingMapProxy;

import java.util.List;

public abstract class MapActivity<D extends DomainObject> extends RestoreAndSaveStateActivity<D> implements Action.Positive, Action.Negative {

	/**
	 * The existing location, if any. Its id is kept in a newly found location, and its fields go
	 * into the intent when the map is skipped.
	 */
	com.jalrazo.claims.domain.Location location;

	protected MapActivity(Class<D> modelClass) {
		super(modelClass);
	}

	BingMapsRestService.MapLocationHandler handler = new BingMapsRestService.MapLocationHandler() {
		public void handleLocation(Location currentLocation, Coordinate coord) {
			if (currentLocation == null) {
				// On the failure path the dialog id is the ordinal. Ids other than MAP_DIALOG are
				// built by the parent's onCreateDialog.
				showDialog(getDialogType().ordinal());
			} else {
				BingMapsRestService bmr = new BingMapsRestService("YOUR_BING_MAPS_KEY");
				String url = bmr.getCurrentLocationMapURL(
						coord, 
						getAppropritateWidth(), 
						getAppropritateHeight());
				Log.d("Map URL: ", url);
				final com.jalrazo.claims.domain.Location locationToReturn = buildLocationObject(currentLocation);
				Intent intent = new Intent(".MapPage");
				intent.putExtra("url", url);
				intent.putExtra("address",
						currentLocation.getName());
				// The map page opens this action when the address or the navigate button is
				// tapped.
				intent.putExtra(MapPageActivity.TARGET_ACTION, getDialogType().asActivity());
				// The found address fields travel as intent extras, so the target screen receives
				// them through the map page.
				startActivityForResult(locationToReturn.copyTo(intent), FINISH_BY_CHILD_REQUEST);
			}
		}
	};

	@Override
	public void positive() {
		new RequestForBingMapProxy().requestForMap(this, handler, getDialogType());
	}	
	
	@Override
	public void negative() {
		Intent intent = new Intent(getDialogType().asActivity());
		// With no existing location, the target screen opens without any location extras.
		if (location != null) {
			intent = location.copyTo(intent);
		}
		startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only MAP_DIALOG is built here; every other id goes to the parent.
		if (id == DialogType.MAP_DIALOG.ordinal()){
			return MapDialogFactory.makeDialog(this);
		}
		
		return super.onCreateDialog(id);
	}
	
	/**
	 * Template method to fetch the implementation specific dialog type, which
	 * determines the failure dialog and the activity the user is taken to.
	 */
	protected abstract DialogType getDialogType();
	
	
	/*
	 * Keeps the id of the existing location object, or -1 if there is none.
	 */
	private com.jalrazo.claims.domain.Location buildLocationObject(Location currentLocation) {
		return new com.jalrazo.claims.domain.Location(
				currentLocation.getAddress().getAddressLine(),
				currentLocation.getAddress().getLocality(),
				getStateValue(currentLocation.getAddress().getAdminDistrict()),
				formatPostalCode(currentLocation.getAddress().getPostalCode()), 
				location == null ? -1L : location.getId());
	}
	
	/**
	 * A hyphenated code keeps its first five characters, so 12345-6789 becomes 12345. A code
	 * without a hyphen is returned unchanged.
	 */
	private String formatPostalCode(String postalCode) {
		if(postalCode.contains("-"))
			return postalCode.substring(0, 5);
		else
			return postalCode;
	}
	
	private String getStateValue(String shortState) {
		States criteria = new States();
		criteria.set(R.id.state_short_name, shortState);
		List<States> stateList = this.getRepository(States.class).findAll(criteria.getStateFromAbbreviation());
		// Maps the abbreviation to the full state name stored in the repository. It takes the
		// first match and returns an empty string when there is none.
		return stateList.size()!=0 ? stateList.get(0).get(R.id.state).toString() : "";
	}
	
}
