/*
 * Robolectric tests for the photo pick screen. setUp registers a mock photo repository holding one
 * photo and clears the screen's temp folder. It then gives the activity an intent carrying
 * model_id 1 and calls onCreate by hand. The tests drive the grid adapters and photo views, the
 * resume prompt's two buttons, right(), and a resume with a filled model, mostly without asserts.
 * tearDown deletes the external storage folder once the class is done.
 */
package com.jalrazo.claims;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Message;
import android.widget.GridView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.DomainObjectValues;
import com.jalrazo.claims.ui.CheckableGalleryPhotoView;
import com.jalrazo.claims.ui.GalleryPhotoSelections;
import com.jalrazo.claims.ui.GalleryPhotoView;
import com.jalrazo.claims.ui.MultiSelectPhotoAdapter;
import com.jalrazo.claims.ui.PhotoAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentPhotoPickActivityTest {
    private AccidentPhotoPickActivity activity;
    /**
     * The whole external storage root, deleted recursively by tearDown after every test has run.
     */
    private static final String TEMP_PATH = "" + Environment.getExternalStorageDirectory();
    private static final File TEMP_DIR = new File(TEMP_PATH);
    private AccidentPhoto accidentPhoto;
    private ArrayList<AccidentPhoto> array;
    private MockRepository<AccidentPhoto> repository;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AccidentPhotoPickActivity.class).get();
        array = new ArrayList<AccidentPhoto>();
        repository = new MockRepository<AccidentPhoto>(AccidentPhoto.class);
        ExtendableActivity.register(AccidentPhoto.class, repository);
        accidentPhoto = new AccidentPhoto();
        accidentPhoto.setValues(DomainObjectValues.getAccdientPhoto());
        repository.insert(accidentPhoto);
        // Removes the temp folder and its contents so each test starts without one.
        if (new File(AccidentPhotoPickActivity.PHOTO_TEMP_PATH).exists()) deleteFile(new File(AccidentPhotoPickActivity.PHOTO_TEMP_PATH));
        final Intent intent = new Intent();
        intent.putExtra("model_id", 1L);
        intent.setAction(".AccidentPhotoPick");
        // The intent is set before onCreate because onCreate calls findModelByIntent.
        activity.setIntent(intent);
        activity.onCreate(null);
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (TEMP_DIR.exists()) {
            deleteFile(TEMP_DIR);
        }
    }

    /**
     * Deletes children first, descending into folders, and the folder itself last, since
     * File.delete removes only empty folders. The argument must be a folder, because list() on a
     * plain file gives null.
     */
    private static void deleteFile(File file) {
        for(String filename : file.list()) {
            File newfile = new File(file, filename);
            if(newfile.isDirectory()) {
                deleteFile(newfile);
            } else {
                newfile.delete();
            }
        }
        file.delete();
    }

    @Test
    public void testGridView() {
        array.add(accidentPhoto);
        final GridView gridView = (GridView) activity.findViewById(R.id.car_photo_gridview);
        activity.list.add(accidentPhoto);
        // A separate adapter over activity.list holding one photo, given a listener that does
        // nothing.
        final MultiSelectPhotoAdapter photoAdapter = new MultiSelectPhotoAdapter(activity, activity.list);
        photoAdapter.getItemId(0);
        photoAdapter.setCheckedChangeListener(new MultiSelectPhotoAdapter.OnPhotoAdapterCheckedListener() {

            @Override
            public void onCheckedChange(GalleryPhotoSelections selections) {
            }
        });
        gridView.setAdapter(photoAdapter);
        Shadows.shadowOf(gridView).populateItems();
        ((CheckableGalleryPhotoView) gridView.getChildAt(0)).setChecked(true);
        ((CheckableGalleryPhotoView) gridView.getChildAt(0)).toggle();
        ((CheckableGalleryPhotoView) gridView.getChildAt(0)).onAttachedToWindow();
        ((CheckableGalleryPhotoView) gridView.getChildAt(0)).onDraw(new Canvas());
        // The grid is then switched to a plain PhotoAdapter over one empty AccidentPhoto, and its
        // first view is attached.
        array.remove(0);
        array.add(new AccidentPhoto());
        gridView.setAdapter(new PhotoAdapter(activity, array));
        Shadows.shadowOf(gridView).populateItems();
        ((GalleryPhotoView) gridView.getChildAt(0)).onAttachedToWindow();
    }

    @Test
    public void testDialog() {
        // Resuming shows the prompt, which is picked up as the latest alert dialog.
        activity.onPostResume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Assert.assertTrue(dialog.isShowing());
        // performClick returns true because the button has a listener; the negative button is Add
        // Photos, whose listener dismisses the dialog and starts the load.
        Assert.assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .performClick());
        // Idling the main looper runs the work the click posted, so the dismissal has taken effect
        // before the next assert.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Assert.assertTrue(!dialog.isShowing());
        // The positive button, Skip, is clicked afterwards even though the dialog is already
        // closed.
        Assert.assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick());
    }

    @Test
    public void testRight() {
        activity.list.add(accidentPhoto);
        // A fresh adapter with nothing checked replaces the one from onCreate before right() runs.
        activity.photoAdapter = new MultiSelectPhotoAdapter(activity, activity.list);
        activity.right();
    }

    @Test
    public void testHandler() {
        Message msg = new Message();
        msg.obj = 1;
        // The inserted photo's values are copied into the activity's model before resuming shows
        // the prompt.
        activity.getModel().copyFrom(accidentPhoto);
        activity.onPostResume();
    }

}
