/*
 * Lets the user pick accident photos from a grid. On each resume a prompt offers Skip, which
 * finishes with RESULT_OK and no data, or Add Photos, which runs LoadCheckablePhotoList to load
 * the accident's photos and prepare each one before the grid refreshes. The checked listener
 * updates the size text and bar image as the selection changes. right() refuses an oversized
 * selection, or else returns the selected photos' temp paths in the model_values extra. When the
 * screen is created, leftover temp files and their media store rows are cleared first.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.ui.GalleryPhotoSelections;
import com.jalrazo.claims.ui.MultiSelectPhotoAdapter;
import com.jalrazo.claims.ui.Toggler;

import java.io.File;

public class AccidentPhotoPickActivity extends AccidentPhotoListActivity {
    /**
     * Read once when the class loads; the trailing slash makes the like-prefix below match paths
     * inside this folder.
     */
    public static final String PHOTO_TEMP_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/aaa/temp/";
    private static final File PHOTO_TEMP_DIR = new File(PHOTO_TEMP_PATH);
    private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String WHERE_QUERY_DATA = MediaStore.Images.Media.DATA + " like ?";
    protected MultiSelectPhotoAdapter photoAdapter;
    private AlertDialog prompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs on each selection change: the size text is refilled from getFileSize through the
        // file_size_text format, the bar image comes from getImageId, and isOverflow decides which
        // of the description and overflow views shows.
        checkedListener = new MultiSelectPhotoAdapter.OnPhotoAdapterCheckedListener() {

            @Override
            public void onCheckedChange(GalleryPhotoSelections selections) {
                TextView desc = (TextView) findViewById(R.id.file_size_desc);
                TextView overflow = (TextView) findViewById(R.id.file_size_overflow);
                Toggler.showIf(selections.isOverflow(), Toggler.not(desc), overflow);
                desc.setText(String.format(getString(R.string.file_size_text), selections.getFileSize()));
                ((ImageView) (findViewById(R.id.file_size_bar_pic))).setImageResource(selections.getImageId());
            }
        };
        // Clears files left in the temp folder before the screen is built.
        if(PHOTO_TEMP_DIR.exists()) {
            deleteTempFile();
        }
        super.onCreate(savedInstanceState);
        // The grid's adapter is built over list, which starts empty; photos appear only after the
        // prompt's Add Photos loads them.
        photoAdapter = new MultiSelectPhotoAdapter(this, list);
        photoAdapter.setCheckedChangeListener(checkedListener);
        GridView gridView = (GridView) findViewById(R.id.car_photo_gridview);
        gridView.setAdapter(photoAdapter);
    }

    /**
     * Skip ends the screen with RESULT_OK and no result data.
     */
    private DialogInterface.OnClickListener dialogOkListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void right() {
        // An oversized selection only shows a message and keeps the screen open.
        if(photoAdapter.getSelections().isOverflow()) {
            showValidationMessage(getString(R.string.exceed_size_image_message));
        } else if (PHOTO_TEMP_DIR.exists() || PHOTO_TEMP_DIR.mkdirs()) {
            setResult( RESULT_OK, new Intent().putExtra("model_values", photoAdapter.getSelections().selectedPhotosTempPath()) );
            finish();
        }
    }

    /**
     * Deletes each entry directly inside the temp folder, then removes media store rows whose data
     * path begins with PHOTO_TEMP_PATH. The returned flag reflects only the last entry's deletion,
     * an empty folder yields false, and onCreate ignores it.
     */
    private boolean deleteTempFile() {
        boolean fileDelete = false;
        File tempFile;
        for(String path : PHOTO_TEMP_DIR.list()) {
            tempFile = new File(PHOTO_TEMP_DIR, path);
            fileDelete = tempFile.delete();
        }
        this.getContentResolver().delete(STORAGE_URI, WHERE_QUERY_DATA, new String[] {PHOTO_TEMP_PATH + "%"});
        return fileDelete;
    }

    protected AlertDialog newAlertDialog() {
        return new AlertDialog.Builder(this).setMessage(R.string.summary_photo_dialog)
                .setPositiveButton("Skip", dialogOkListener)
                .setNegativeButton("Add Photos", new TurnOffListener())
                .create();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A new prompt is shown on every resume unless the last one is still open; "Skip" closes
        // the screen with RESULT_OK, and "Add Photos" loads the list.
        if (prompt == null || !prompt.isShowing()) {
            prompt = newAlertDialog();
            prompt.show();
        }
    }

    private class TurnOffListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The accident id comes from the model loaded in onCreate and becomes params[0] of the
            // load.
            new LoadCheckablePhotoList().execute(getModel().getLong(R.id.accident_id));
        }
    }

    private class LoadCheckablePhotoList extends LoadPhotoList {
        @Override
        protected Boolean doInBackground(Object... params) {
            // The parent fills loaded with the photos whose files exist, after deleting the rest
            // from the repository.
            boolean result = super.doInBackground(params);
            for(AccidentPhoto accidentPhoto : loaded) {
                // The copy's folder, which right() would only make afterwards.
                accidentPhoto.getTempFile().getParentFile().mkdirs();
                // Runs on the background thread after the photos are read, preparing each photo
                // before the grid refreshes.
                accidentPhoto.createPhotoWithNotes();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The adapter is told to refresh once the list holds the loaded photos.
            super.onPostExecute(result);
            photoAdapter.notifyDataSetChanged();
        }

    }

}
