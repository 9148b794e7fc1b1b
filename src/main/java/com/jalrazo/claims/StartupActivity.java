/*
 * Startup screen that clears the login flag and asks the database helper to extract the model
 * database to a path on a background task. It opens the accident assist screen when the extraction
 * reports success. The setters let a caller swap in the helper and the path before onCreate.
 */
package com.jalrazo.claims;

import SQLite3.DBManager;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

public class StartupActivity extends Activity {

	private String path;
	private DBManager dbHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.startup);

		MyApp myapp = (MyApp) getApplicationContext();

		if( myapp != null && myapp.isLoginFlag() )
		{
			myapp.setLoginFlag(false);
		}

		// Defaults apply only when nothing was injected, so values set through the setters before
		// onCreate are kept.
		if (dbHelper == null)
			dbHelper = new DBManager(this);
		if (path == null)
			path = "/data/data/com.jalrazo.claims/models.db";

		new ExtractDB2AppDirectory().execute(path);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps this screen from staying in the back stack once the next
		// activity covers it.
		finish();
	}

	public void setDbHelper(DBManager dbHelper) {
		this.dbHelper = dbHelper;
	}

	public void setPath(String path) {
		this.path = path;
	}

	private class ExtractDB2AppDirectory extends AsyncTask<String, Void, Boolean> {
		

		@Override
		protected Boolean doInBackground(String... path) {
			return dbHelper.extractDatabase(path[0]);
		}
		
		/**
		 * A failed extraction starts nothing, and the startup screen stays up.
		 */
		@Override
		protected void onPostExecute( Boolean isDBExtracted )
		{
			
			/*If the app is able to extract the db then open the AccidentAssist activity*/
			if(isDBExtracted)
			{
				startActivity(new Intent(".AccidentAssist"));
			}
			
		}
	}
}
