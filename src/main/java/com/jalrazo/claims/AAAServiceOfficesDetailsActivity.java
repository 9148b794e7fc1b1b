/*
 * Shows one office built from the "office" string-array extra, fetches more details in the
 * background, and offers call, map and route actions. onCreate sets the layout and runs initial(),
 * which builds the model and wires the route button. Then it starts FindOffice with that model and
 * wires the call and visit buttons. When a "aaa_service_zip_code" extra is present, a route starts
 * from that zip with no location lookup; otherwise RequestForBingMapProxy is asked for the map and
 * given officeHandler. RouteMapHandlerFactory picks a route screen on SDK 5 and above, or a static
 * map page below that.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalrazo.claims.domain.Office;
import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.rest.BingMapsRestService;
import com.jalrazo.claims.service.gps.rest.Location;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.RequestForBingMapProxy;

import java.io.IOException;

public class AAAServiceOfficesDetailsActivity extends NavigationActivity<Office> {

	private OnClickListener onClickPhoneCall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL dials at once rather than opening the dialer, and the platform requires
			// the call-phone permission for it.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getModel().getPhone()));
			startActivity(intent);
		}
	};

	private OnClickListener onClickVisitMap = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BingMapsRestService bingMapsRestService = new BingMapsRestService("BING_MAPS_KEY_PLACEHOLDER");
			// The office location carries only its address as a name, so the map is centred by
			// text rather than coordinates; its size comes from the activity's width and height
			// helpers.
			String url = bingMapsRestService.getCurrentLocationMapURL(getOfficeLocation(), getAppropritateWidth(),getAppropritateHeight());
			Intent intentNavigate = new Intent(".SimpleMapPage");
			intentNavigate.putExtra("maplabel", "");
			intentNavigate.putExtra("url", url);
			startActivity(intentNavigate);
		}
	};

	private View.OnClickListener mapAndRouteListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A zip extra takes precedence: officeHandler gets a null location, and the route
			// handlers then read the zip instead.
			if(getIntent().hasExtra("aaa_service_zip_code")){
				officeHandler.handleLocation(null, null);
			}else{
				// Passes officeHandler so that the route handlers get whatever location this
				// request delivers.
				new RequestForBingMapProxy().requestForMap(
					AAAServiceOfficesDetailsActivity.this, officeHandler,DialogType.GPS_AAA_SERVICE);
			}
		}
	};
	
	
	public AAAServiceOfficesDetailsActivity() {
		super(Office.class);
	}

	/**
	 * Only the name is set, to the office address. Both the map URL and the route's "to" value
	 * rely on it.
	 */
	public Location getOfficeLocation() {
		Location location = new Location();
		location.setName(this.getModel().getAddress());
		return location;
	}
	
	protected BingMapsRestService.MapLocationHandler officeHandler=new BingMapsRestService.MapLocationHandler() {
		
		@Override
		public void handleLocation(Location location, Coordinate coordinate) {
			// A new factory and handler are made on each call, so the SDK check runs each time.
			RouteMapHandler handler = new RouteMapHandlerFactory().getHandler();
			handler.start(location);
	    }
	};
	
	class DynamicRouteMapHandler implements RouteMapHandler{
		@Override
		public void start(Location location){
			String from;
			// A null location means the start point falls back to the zip code extra.
			if(location==null){
				from=getIntent().getExtras().getString("aaa_service_zip_code");
			}else{
				from=location.getName();
			}
			// Sends both ends of the route as plain text: the user's location name or zip, and the
			// office address.
			Intent intent=new Intent(".BingMapRoute");
			intent.putExtra("from", from);
			intent.putExtra("to", getOfficeLocation().getName());
			startActivity(intent);			
		}
		
	}
	
	class StaticRouteMapHandler implements RouteMapHandler{
		@Override
		public void start(Location location){
			String url;
			// Chooses between a URL built from the zip code and one built from the received
			// location; both end at the office address.
			if(location==null){
				String zipcode=getIntent().getExtras().getString("aaa_service_zip_code");
				BingMapsRestService bingMapsRestService = new BingMapsRestService("BING_MAPS_KEY_PLACEHOLDER");
				url=bingMapsRestService.getCurrentRouteMapURLByZipcode(zipcode, getOfficeLocation(), getAppropritateWidth(), getAppropritateHeight());
			}else{
				BingMapsRestService bingMapsRestService = new BingMapsRestService("BING_MAPS_KEY_PLACEHOLDER");
				url=bingMapsRestService.getCurrentRouteMapURLByLocation(location, getOfficeLocation(), getAppropritateWidth(), getAppropritateHeight());
			}
			Intent buildIntent = new Intent(".WebPage");
			buildIntent.putExtra("maplabel", "AAA Office Map");
			buildIntent.putExtra("url", url);
			startActivity(buildIntent);			
		}
	}
	
	private class RouteMapHandlerFactory{
		
		public RouteMapHandler getHandler(){
			// Build.VERSION.SDK is a string, so it is parsed first. For example, "4" gives the
			// static handler and "5" the dynamic one.
			if(Integer.parseInt(Build.VERSION.SDK)>=5){
			    return new DynamicRouteMapHandler();
			}
			return new StaticRouteMapHandler();
		}
	}

	interface RouteMapHandler{
		public void start(Location location);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_service_offices_address_details);
		initial();
		// Runs after initial(), so the task gets the model already filled from the extra.
		new FindOffice().execute(getModel());
		with(R.id.offices_call, onClickPhoneCall);
		with(R.id.offices_visit, onClickVisitMap);
	}

	protected void initial() {
		// Always starts with a fresh Office; without the "office" extra it stays empty and nothing
		// is bound.
		setModel(new Office());
		if (getIntent().hasExtra("office")) {
			getModel().setValues(getIntent().getStringArrayExtra("office"));
			getModel().bindEditable(as(ModelToView.class));
		}
		with(R.id.offices_map_route, mapAndRouteListener);
	}
	
	private class FindOffice extends AsyncTask<Office, Void, String> {

		@Override
		protected void onPostExecute(String information) {
			// The text is rendered as HTML.
			if (information != null) {
				TextView retrievedInformation = (TextView) getView(R.id.offices_details_info);
				retrievedInformation.setText(Html.fromHtml(information));
			}
		}

		@Override
		protected String doInBackground(Office... params) {
			try {
				// params[0] is the model passed to execute(); the service is whatever is
				// registered for IAaaService.
				return as(IAaaService.class).findOfficeRequest(params[0]);
			} catch (IOException e) {
				// A failed lookup is logged and returns null, which leaves the details view as it is.
				Log.e("Find a Office", e.getMessage());
				return null;
			}
		}
	}
}
