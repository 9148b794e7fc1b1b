package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.rest.BingMapsRestService;
import com.jalrazo.claims.service.gps.rest.Location;
import com.jalrazo.claims.ui.RequestForBingMapProxy;

/**
 * Opens the club's insurance-quote page for a ZIP code: the one typed on the ZIP code screen, or
 * the one of the current GPS position.
 */
public class AAAServicesRequestQuoteActivity extends NavigationActivity<Membership> {
	/**
	 * The ZIP code replaces %s exactly as given; the club number is fixed.
	 */
	static final String QUOTE_URL = "http://www.motorclub.example/insurance/quote.html?club=998&zip=%s";

	public AAAServicesRequestQuoteActivity() {
		super(Membership.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the extra decides the path, so a ZIP screen result never triggers a
		// GPS lookup.
		if (getIntent().hasExtra("aaa_service_zip_code")) {
			showQuote(getIntent().getStringExtra("aaa_service_zip_code"));
		} else {
			// With no ZIP extra, the current position is looked up and the result is delivered to
			// handler below.
			new RequestForBingMapProxy().requestForMap(this, handler, DialogType.GPS_AAA_SERVICE_ZIP);
		}
	}

	final BingMapsRestService.MapLocationHandler handler = new BingMapsRestService.MapLocationHandler() {
		public void handleLocation(Location location, Coordinate coord) {
			// No address for the position: the failure dialog offers to type a ZIP code instead.
			if (location == null || location.getAddress() == null) {
				showDialog(DialogType.GPS_AAA_SERVICE_ZIP.ordinal());
			} else {
				showQuote(location.getAddress().getPostalCode());
			}
		}
	};

	private void showQuote(String zipCode) {
		// The activity is finished before the web page starts, so going back from the quote page
		// skips this screen.
		finish();
		Intent intent = new Intent(".WebPage");
		intent.putExtra("url", String.format(QUOTE_URL, zipCode));
		startActivity(intent);
	}
}
