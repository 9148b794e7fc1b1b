/*
 * Screen offering another app through a button that opens that app's store page. getAppClick
 * checks once, while onCreate builds the listener, whether any installed activity can handle the
 * store URI; if one can, the button fires that intent, otherwise it opens the store's web address
 * in the in-app web page screen.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalrazo.claims.domain.Membership;

public class OtherAAAAppsActivity extends NavigationActivity<Membership> {
	private static final String MOBILE_ID = "com.jalrazo.android.discounts";
	private static final String MARKET_APP_URL = "market://details?id=";
	private static final String MARKET_WEB_URL = "https://market.android.com/details?id=";

	public OtherAAAAppsActivity() {
		super(Membership.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_aaa_apps);
		with(R.id.aaa_mobile, getAppClick(MOBILE_ID));
	}

	private View.OnClickListener getAppClick(String appId) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(MARKET_APP_URL + appId));
		// The check happens when the listener is built, not at each click.
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			return new ViewWebPageButtonClickListener(MARKET_WEB_URL + appId);
		} else {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OtherAAAAppsActivity.this.startActivity(intent);
				}
			};
		}
	}

}
