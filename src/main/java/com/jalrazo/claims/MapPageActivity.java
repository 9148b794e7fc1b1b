/*
 * Shows the static map in the inherited web view, with an address overlay, zoom buttons and a
 * navigate action. The url extra is a format pattern. Before the parent's onCreate runs, the
 * pattern is filled with the starting zoom and written back, and the zoom buttons reload the
 * pattern with a new level. Tapping the address or the navigate button sends the location extras
 * to the action named by TargetAction.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.jalrazo.claims.domain.Location;

public class MapPageActivity extends WebPageActivity {

	public static final String TARGET_ACTION = "TargetAction";
	private int zoomLevel = 15;
	private String basedURL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that the url extra is already a filled-in address by then.
		initZoomInfo();
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.map_instruction, null);
		TextView mapAddress = (TextView)linearLayout.findViewById(R.id.map_address);
		
		if (getIntent().hasExtra("address"))
			mapAddress.setText(getIntent().getStringExtra("address"));
		
		mapAddress.setOnClickListener(navigateListener);
		linearLayout.findViewById(R.id.map_address_navigate).setOnClickListener(navigateListener);
		
		ZoomControls zoomControls = (ZoomControls)linearLayout.findViewById(R.id.zoomControls);
		zoomControls.setOnZoomOutClickListener(zoomOutListener);
		zoomControls.setOnZoomInClickListener(zoomInListener);
		
		mWebView.addView(linearLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Offsets scale with the screen. For example, on a 700 by 1000 screen the address block
		// sits 100 px from the left and 200 px from the top.
		findViewById(R.id.map_address_root).setPadding(
				getScreenWidth()/7, getScreenHeight()/5, 0, 0);
		
		findViewById(R.id.zoom_controls_layout).setPadding(
				0, (int)Math.ceil(getScreenHeight()/3), 0, 0);
	}
	
	// The passed url is a format pattern taking the zoom level.
	private void initZoomInfo() {
		basedURL = getIntent().getStringExtra("url");
		zoomLevel = getIntent().getIntExtra("ZoomLevel", 15);
		getIntent().putExtra("url", 
				String.format(basedURL, zoomLevel));
	}
	
	private android.view.View.OnClickListener zoomOutListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			// Zoom never drops below 2. The pre-decrement stores the new level before formatting,
			// so level 15 loads 14.
			if(zoomLevel>2)
				mWebView.loadUrl(String.format(basedURL, --zoomLevel));
		}
	};
	
	private android.view.View.OnClickListener zoomInListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			// Zoom never rises above 22, so level 21 loads 22 and further taps do nothing.
			if(zoomLevel<22)
				mWebView.loadUrl(String.format(basedURL, ++zoomLevel));
		}
	};
	
	private android.view.View.OnClickListener navigateListener = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(getIntent().getStringExtra(TARGET_ACTION));
			
			Location locationToReturn = new Location();
			locationToReturn.copyFrom(getIntent());			
			locationToReturn.copyTo(intent);
			// Only the accident-scene target restores the previous_title extra as this screen's
			// title.
			if(intent.getAction().equals(".AccidentSceneLocation"))
				setTitle(getIntent().getStringExtra("previous_title"));
			
			startActivityForResult(intent, FINISH_BY_CHILD_REQUEST);
		}
	};
}
