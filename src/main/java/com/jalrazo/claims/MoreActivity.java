/*
 * Shows a screen of buttons that open fixed web pages, a feedback link, and the installed app's
 * version name. onCreate wires each button to a ViewWebPageButtonClickListener built from an entry
 * of urls. The feedback link is built once, when the screen is created, by buildFeedbackURL. It
 * reads the single stored Membership and appends its non-empty fields as query parameters. A
 * NavigationActivity typed on Membership supplies the repository lookup and the with(...) button
 * wiring.
 */
package com.jalrazo.claims;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.ui.StartActivityByTag;

public class MoreActivity extends NavigationActivity<Membership> {

	/**
	 * Entries are used by position. Indexes 0 to 3 back the four page buttons in onCreate, and
	 * index 4 is the base of the feedback URL, so reordering them changes which button opens which
	 * page.
	 */
	private String[] urls = { "http://www.motorclub.example/automotive/mobile_tc/001_android.html",
			"http://www.motorclub.example/automotive/mobile_tc/002_android.html",
			"http://www.motorclub.example/automotive/mobile_tc/003_android.html",
			"http://mobile.motorclub.example",
			"https://www.motorclub.example/services/member/comments/comments.xhtml?club=998&association=AAA&office=998&app=MOBI&aorigin=MEM&atype=INS&avia=AND" };

	public MoreActivity() {
		super(Membership.class);
		// Configures the tag-driven activity starter so the left-click action returns home.
		startActivityByTag = withContext(new StartActivityByTag().goHomeOnLeftClick());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		with(R.id.more_terms_of_use, new ViewWebPageButtonClickListener(urls[0]));
		with(R.id.more_privacy_policy, new ViewWebPageButtonClickListener(urls[1]));
		with(R.id.more_legal_notes, new ViewWebPageButtonClickListener(urls[2]));
		with(R.id.more_visit_aaa_imagebutton, new ViewWebPageButtonClickListener(urls[3]));

		// The feedback URL is computed here, once, so membership edits made after this screen is
		// created are not reflected until it is recreated.
		with(R.id.more_feedback, new ViewWebPageButtonClickListener(buildFeedbackURL(), ".Feedback"));

		TextView version = (TextView) findViewById(R.id.more_version);
		// If the package lookup fails, the error is logged and the version view keeps whatever
		// text the layout gave it.
		try {
			version.setText("Version: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Version", e.toString());
		}
	}

	/**
	 * Package-private so the test can call it directly. It needs findOne to return a membership
	 * whose getters are all non-null, since each one is asked for its length.
	 */
	String buildFeedbackURL() {
		String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The base is urls[4]. Each later parameter starts with an ampersand because the base
		// already carries a query string.
		StringBuilder url = new StringBuilder(String.format(urls[4], android.os.Build.VERSION.RELEASE, androidId));

		Membership membership = getRepository(Membership.class).findOne();
		if (membership.getMembershipNumber().length() > 0) {
			url.append("&memnbr=" + membership.getMembershipNumber());
		}
		if (membership.getFirstName().length() > 0) {
			url.append("&fname=" + Uri.encode(membership.getFirstName().toString()));
		}
		if (membership.getLastName().length() > 0) {
			url.append("&lname=" + Uri.encode(membership.getLastName().toString()));
		}
		if (membership.getEmail().length() > 0) {
			url.append("&email=" + Uri.encode(membership.getEmail().toString()));
		}
		if (membership.getZipCode().length() > 0) {
			url.append("&zipcode=" + membership.getZipCode());
		}

		return url.toString();
	}

}
