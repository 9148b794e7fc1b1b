/*
 * Lets the user attach photos to an accident, either by taking one with a camera activity or by
 * picking one from the device gallery, and shows them in a grid that also holds placeholder cells.
 * A placeholder tap or right() opens a two-choice dialog. Taking a photo may first fetch a GPS
 * coordinate, then names a file and starts the camera. onActivityResult then saves the path,
 * location and time through the shared model into the AccidentPhoto repository. On each resume the
 * photo list reloads and the model is reset from a template photo.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.service.gps.Coordinate;
import com.jalrazo.claims.service.gps.LocationChange;
import com.jalrazo.claims.service.gps.LocationUpdater;
import com.jalrazo.claims.ui.DismissOnClick;
import com.jalrazo.claims.ui.MapDialogFactory;
import com.jalrazo.claims.ui.PhotoWithPlaceHolderAdapter;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.Toggler;
import com.jalrazo.claims.utils.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AccidentAddPhotosActivity extends AccidentPhotoListActivity implements Action.Positive, Action.Negative {
	/**
	 * Set by doTakePhoto just before the camera starts, and read again by savePhotoInfo when the
	 * result comes back.
	 */
	private String fileName;
	/**
	 * Location for the next camera photo; stays null when the user goes on without GPS.
	 */
	private Coordinate coordinate;
	private long accidentId;
	protected PhotoWithPlaceHolderAdapter photoAdapter;
	private GridView gridView;
	private AccidentPhoto newAccidentPhoto;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera result.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int CAMERA_WITH_DATA = 2;

	private static final Uri IMAGE_STORAGE_URI = Uri.parse("content://media/internal/images/media");
	private static final String PHOTO_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/aaa/";
	private static final File PHOTO_DIR = new File(PHOTO_PATH);

	/**
	 * The INDEX_DATA_* constants below are positions in this array, so both must keep the same
	 * order.
	 */
	private static final String[] IMAGE_PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATE_TAKEN};
	private static final int INDEX_DATA_PATH = 0;
	private static final int INDEX_DATA_LATITUDE = 1;
	private static final int INDEX_DATA_LONGITUDE = 2;
	private static final int INDEX_DATA_DATE = 3;
	


	public AccidentAddPhotosActivity() {
		startActivityByTag = withContext(new StartActivityByTag(R.drawable.btn_take_photo, this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoAdapter = new PhotoWithPlaceHolderAdapter(this, list);
		gridView = (GridView) findViewById(R.id.car_photo_gridview);
		gridView.setAdapter(photoAdapter);
		
		// Only the reversed toggle of the file size bar is requested here.
		Toggler.showIf(true, Toggler.not(findViewById(R.id.file_size_bar)));

		// The extra is read only when present, so without it the model keeps whatever accident id
		// it already had.
		if (this.getIntent().hasExtra("id")) {
			accidentId = this.getIntent().getLongExtra("id", -1);
			this.getModel().set(R.id.accident_id, accidentId);
		}

		// Template for every new photo. onPostResume copies it into the model, so each save starts
		// with only the accident and vehicle ids.
		newAccidentPhoto = new AccidentPhoto();
		newAccidentPhoto.set(R.id.accident_id, getModel().getLong(R.id.accident_id));
		newAccidentPhoto.set(R.id.vehicle_id, getModel().getLong(R.id.vehicle_id));
		
		gridView.setOnItemClickListener(photoGridViewListener);
		// The gallery hint is shown only when the repository holds no photo for this accident.
		if(getRepository(AccidentPhoto.class).findAll(" WHERE AccidentId = '%s'", getModel().get(R.id.accident_id)).size() == 0){		
			new AlertDialog.Builder(this).setMessage(getString(R.string.accident_gallery_infomation))
					.setNeutralButton("Continue", new DismissOnClick())
					.create()
					.show();
		}
	}
	
	@Override
	public void onPostResume() {
		super.onPostResume();
		// Android calls onActivityResult before onResume, so a returned photo is saved before this
		// reset clears the model.
		new LoadPhotoWithPlaceHolderList().execute(getModel().getLong(R.id.accident_id));
		getModel().copyFrom(newAccidentPhoto);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				// Group : go gallery
				Uri selectedImageUri = imageReturnedIntent.getData();
				Cursor cursor = getCursor(selectedImageUri);
				if (cursor.moveToFirst()) {
					// A path that is already stored reuses its saved location and time rather than
					// reading them again. escapeSqlLiteral keeps quotes in the path from ending
					// the SQL string.
					AccidentPhoto accidentPhoto = getRepository(AccidentPhoto.class).findOne(" WHERE PhotoPath = '%s'", escapeSqlLiteral(cursor.getString(INDEX_DATA_PATH)));
					if(accidentPhoto == null){
						getModel().set(R.id.accident_photo_path, cursor.getString(INDEX_DATA_PATH));
						// The media store may have no location for a picture; a null becomes an
						// empty string.
						getModel().set(R.id.latitude,cursor.getString(INDEX_DATA_LATITUDE)==null?"":cursor.getString(INDEX_DATA_LATITUDE) );
						getModel().set(R.id.longitude, cursor.getString(INDEX_DATA_LONGITUDE)==null?"":cursor.getString(INDEX_DATA_LONGITUDE)); 
						// DATE_TAKEN is in milliseconds since the epoch, which is what Date
						// expects.
						getModel().set(R.id.dateTime, DateUtil.parseDateToString(new Date(cursor.getLong(INDEX_DATA_DATE)), "yyyy-MM-dd HH:mm:ss"));
					}
					else{
						getModel().set(R.id.accident_photo_path, accidentPhoto.get(R.id.accident_photo_path));
						getModel().set(R.id.latitude, accidentPhoto.get(R.id.latitude));
						getModel().set(R.id.longitude, accidentPhoto.get(R.id.longitude));						
						getModel().set(R.id.dateTime, accidentPhoto.get(R.id.dateTime));
					}
					// The activity manages this cursor; it lets go of it before closing it, or the
					// restart after the camera would requery a closed cursor.
					stopManagingCursor(cursor);
					cursor.close();
					getRepository(AccidentPhoto.class).insertOrUpdate(getModel());
				}
				break;
			case CAMERA_WITH_DATA:
				// The photo is saved only if its folder exists or can be created.
				if (!PHOTO_DIR.exists()) {
					if (!PHOTO_DIR.mkdirs())
						break;
				}
				this.savePhotoInfo();
				break;			
			}
		}
	}
	private static String escapeSqlLiteral(String value) {
		// Doubles each single quote, so a'b becomes a''b. Null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	protected void savePhotoInfo(){
		// The same path that getTakePickIntent passes to the camera as "filename".
		getModel().set(R.id.accident_photo_path, PHOTO_PATH + fileName);
		// Without a coordinate, latitude and longitude stay as the model holds them.
		if(coordinate!=null){
			getModel().set(R.id.latitude, String.valueOf(coordinate.Latitude));
			getModel().set(R.id.longitude, String.valueOf(coordinate.Longitude));
		}
		getModel().setCurrentTimeAndTimeZone();
		getRepository(AccidentPhoto.class).insertOrUpdate(getModel());

		// Registers the new file with the media store so it appears in the gallery (the store
		// no longer accepts a file path in an insert).
		MediaScannerConnection.scanFile(this, new String[] { getModel().getPath() }, new String[] { "image/jpeg" }, null);
	}
	/**
	 * Opens the current fileName in the photo folder for writing. It returns null and only logs if
	 * the file can't be opened.
	 */
	protected FileOutputStream getFileOutputStream() {
		FileOutputStream filecon = null;
		File mFileTemp = new File(PHOTO_DIR, fileName);
		try {
			filecon = new FileOutputStream(mFileTemp);
		} catch (FileNotFoundException e) {
			Log.e("AccidentGalleryActivity", "File not found.");
		}
		return filecon;
	}

	protected Cursor getCursor(Uri uri) {
		return managedQuery(uri, IMAGE_PROJECTION, null, null, null);
	}

	public void right() {
		createPickPhotoDialog().show();
	}

	protected Dialog createPickPhotoDialog() {
		Context context = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String[] choices = { getString(R.string.take_photo), getString(R.string.pick_photo) };
		ListAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.select_photo);
		// No item starts selected (-1). Picking one calls takePhotoListener with its index in
		// choices.
		builder.setSingleChoiceItems(adapter, -1, takePhotoListener);
		return builder.create();
	}
	/**
	 * Null until the user first answers the GPS prompt. After that, later photos follow the same
	 * choice without asking again.
	 */
	private Boolean isPositive = null;
	private void startGps(){
		// 0 shows the GPS prompt, 1 takes a photo at a fresh location, 2 takes one without a
		// location.
		switch(isPositive == null? 0: isPositive?1:2){
		case 0:
			MapDialogFactory.makeDialog(this).show();
			break;
		case 1:
			this.positive();
			break;
		case 2:
			this.negative();
			break;
		}
	}
	
	public void positive(){
		isPositive = true;
		getCoordinateAndTakePhoto();
	}
	
	public void negative(){
		isPositive = false;
		this.doTakePhoto();
	}

	protected void doTakePhoto() {
		// fileName is set before the camera starts, so the result handler and the intent both
		// refer to the same file.
		if (PHOTO_DIR.exists() || PHOTO_DIR.mkdirs()) {
			fileName = getPhotoFileName();
			startActivityForResult(getTakePickIntent(), CAMERA_WITH_DATA);
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so a name has the form IMG_ then eight date digits, an
		// underscore, six time digits and .jpg. Two photos taken in the same second get the same
		// name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public Intent getTakePickIntent() {
		Intent intent = new Intent(".Camera");
		intent.putExtra("filename", PHOTO_PATH + fileName);
		return intent;
	}

	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, IMAGE_STORAGE_URI);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	protected DialogInterface.OnClickListener takePhotoListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int choice) {
			dialog.dismiss();
			// Indices follow the order of choices in createPickPhotoDialog: 0 takes a photo, 1
			// picks from the gallery.
			switch (choice) {
			case 0:
				AccidentAddPhotosActivity.this.startGps();
				break;
			case 1:
				doPickPhotoFromGallery();
				break;
			}
		}
	};

	private class LoadPhotoWithPlaceHolderList extends LoadPhotoList {

		@Override
		protected void onPostExecute(Boolean result) {
			// Refreshes the grid once the list holds the loaded photos.
			super.onPostExecute(result);
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	private void getCoordinateAndTakePhoto() {
		// Cleared first, so a location from an earlier photo is never saved with this one. The
		// callback stores the new fix and only then starts the camera.
		coordinate = null;
		new LocationUpdater(this, new LocationChange() {
			public void onLocationChange(Coordinate coordinate) {
				AccidentAddPhotosActivity.this.coordinate = coordinate;
				AccidentAddPhotosActivity.this.doTakePhoto();
			}
		}).withFailureDialog(DialogType.GPS_ACCIDENT_ADD_PHOTO).startLoading();
	}
	
	/**
	 * The OK button takes the photo without a location. The cast means context must be this
	 * activity.
	 */
	public static Dialog getCannotLocateDialog(Activity context) {
		return new AlertDialog.Builder(context)
			.setMessage(R.string.aaa_photo_no_gps)
			.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					((AccidentAddPhotosActivity)context).doTakePhoto();
				}
			})
			.create();
	}

	private AdapterView.OnItemClickListener photoGridViewListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
			// A placeholder cell opens the pick dialog. A real photo opens its viewer, with the
			// item id passed as "model_id".
			if (photoAdapter.isPlaceHolder(i)) {
				right();
			} else {
				Intent intent = new Intent(".AccidentPhotoView");
				intent.putExtra("model_id", photoAdapter.getItemId(i));
				startActivity(intent);
			}
		}

	};
}
