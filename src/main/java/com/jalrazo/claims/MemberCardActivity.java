/*
 * Shows the member's card image. onCreate starts a background task that shows a progress dialog
 * and fetches the card bitmap for the stored membership through the registered IAaaService. The
 * task then dismisses the dialog and puts the bitmap into the image view.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.jalrazo.claims.domain.Membership;
import com.jalrazo.claims.service.IAaaService;

import java.io.IOException;

public class MemberCardActivity extends NavigationActivity<Membership> {
	
	private ImageView image;

	public MemberCardActivity() {
		super(Membership.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_card);
		image = (ImageView) findViewById(R.id.membership_card);
		new ShowMemberCard().execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the same progress dialog for any id, which covers the PROGRESS ordinal that the
		// task shows.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.membership_card_progress_title);
		progressDialog.setMessage(getResources().getString(R.string.membership_card_progress_msg));
		return progressDialog;
	}
	
	private class ShowMemberCard extends AsyncTask<Void, Void, Bitmap> {
		
		@Override
		protected void onPreExecute() {
			showDialog(DialogType.PROGRESS.ordinal());
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap memberCard = null;
			try {
				memberCard = as(IAaaService.class).getMemberCard(getRepository(Membership.class).findOne());
			} catch (IOException e) {
				// On IOException the card stays null, so the image view ends up showing no image.
				Log.e("View", e.getMessage());
			}
			return memberCard;
		}

		@Override
		protected void onPostExecute(Bitmap memberCard) {			
			// Runs on the UI thread after the fetch, so the dialog is dismissed whether or not a
			// bitmap arrived.
			safelyDismissDialog(DialogType.PROGRESS.ordinal());
			image.setImageBitmap(memberCard);

		}
	}
	
}
