package com.jalrazo.claims;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalrazo.claims.service.IAaaService;
import com.jalrazo.claims.service.IMapResponse;

import java.io.IOException;

/**
 * The route from the "from" address to the "to" address: both are geocoded, the driving route
 * between them is asked for, and the route map it gives is shown like the other map pages.
 */
public class BingMapRouteActivity extends WebPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page starts blank; the route map is loaded once the route is known.
		getIntent().putExtra("url", "about:blank");
		// This comes after the put above so that super.onCreate sees the blank "url" extra.
		super.onCreate(savedInstanceState);
		// The order matters: "from" arrives as addresses[0] and "to" as addresses[1].
		new FindRoute().execute(getIntent().getStringExtra("from"), getIntent().getStringExtra("to"));
	}

	/**
	 * Runs the three service calls off the main thread. It returns the route map URL, or "" when a
	 * call fails.
	 */
	private class FindRoute extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... addresses) {
			try {
				IAaaService service = as(IAaaService.class);
				IMapResponse from = service.mapRouteDistanceRequest(addresses[0]);
				IMapResponse to = service.mapRouteDistanceRequest(addresses[1]);
				return service.mapRouteRequest(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude()).requestURL();
			} catch (IOException e) {
				// An IOException is logged and reported as "", which onPostExecute treats as no
				// route.
				Log.e("Route", e.toString());
				return "";
			}
		}

		@Override
		protected void onPostExecute(String url) {
			// An empty URL shows the no-route toast, and the blank page stays.
			if (url.length() == 0) {
				Toast.makeText(BingMapRouteActivity.this, R.string.no_route_found, Toast.LENGTH_SHORT).show();
			} else {
				mWebView.loadUrl(url);
			}
		}
	}
}
