/*
 * Robolectric tests that build the activity with a stub media cursor and an in-memory photo
 * repository registered for AccidentPhoto. They then drive the pick dialog, activity results, list
 * reload and grid clicks. setUp registers the repository and sets the intent before calling
 * onCreate, because onCreate reads the accident id and queries the repository.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.view.MockCursor;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentAddPhotosActivityTest {

	private AccidentAddPhotosActivity activity;
	private AccidentPhoto accidentPhoto;
	private GridView gridView;
	private Dialog dialog;
	private MockRepository<AccidentPhoto> photoRepository = null;
    
	@Before
	public void setUp() throws Exception {

		// The media query is replaced by a mock cursor, so the gallery branch can run without a
		// content provider.
		activity = ActivityController.of(new AccidentAddPhotosActivity(){
						protected Cursor getCursor(Uri uri) {
							return new MockCursor(true, "test");
						}
				}).get();
		accidentPhoto = new AccidentPhoto();
		photoRepository = new MockRepository<AccidentPhoto>(AccidentPhoto.class);
		ExtendableActivity.register(AccidentPhoto.class, photoRepository);
		
		Intent intent = new Intent(".AccidentGallery");
		intent.putExtra("id", 1L);
		activity.setIntent(intent);
		activity.onCreate(null);
        activity.onPostResume();
		
        dialog = activity.createPickPhotoDialog();
		gridView = (GridView)activity.findViewById(R.id.car_photo_gridview);
	}

	@Test
	public void testRightClick() {
		activity.right();
	}
	
	@Test
	public void testDialog(){
		dialog.show();
		AlertDialog alertDialog = ShadowAlertDialog.getLatestAlertDialog();
		Assert.assertTrue(alertDialog.isShowing());
		// Both choices are fired in turn: 0 goes to the GPS prompt, 1 starts the gallery pick.
		activity.takePhotoListener.onClick(dialog, 0);
		activity.takePhotoListener.onClick(dialog, 1);
	}
	
	@Test
	public void testOnActivityResult() {		
		// Request 1 is the gallery pick, request 2 the camera.
		activity.onActivityResult(1, Activity.RESULT_OK,new Intent());
		// The camera is started with the file to write and, like CameraActivity, returns no data;
		// the photo saved is the one at that file.
		activity.negative();
		// The file path that negative() handed to the camera; the saved photo's path must match
		// it.
		String path = Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("filename");
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		// One save comes from the gallery pick and one from the camera, so the repository holds
		// two photos.
		Assert.assertThat(photoRepository.domainObjects.size(), CoreMatchers.is(2));
		Assert.assertThat(photoRepository.domainObject.getPath(), CoreMatchers.is(path));
	}
	
	@Test
	public void testSetDefaultList() {
		activity.list.clear();
		Assert.assertThat(activity.list.size(), CoreMatchers.is(0));
		activity.onPostResume();
		// Even after the list is emptied, the reloaded adapter is expected to report four items.
		Assert.assertThat(activity.photoAdapter.getCount(), CoreMatchers.is(4));	// set default list
	}

	@Test
	public void testOnItemClick() {
		View view = new View(activity);
		
		activity.list.clear();
		activity.list.add(accidentPhoto);
		
		// The photo has no id yet, so this click is expected to open the pick dialog.
		gridView.performItemClick(view, 0, 0);
		
		Assert.assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		
		// With an id set, the same cell now opens the photo viewer.
		accidentPhoto.setId(2L);
		gridView.performItemClick(view, 0, 0);
		Assert.assertThat(Shadows.shadowOf(activity).peekNextStartedActivity().getAction(), CoreMatchers.is(".AccidentPhotoView"));
	}
	
	@Test
	public void testPositive(){
		activity.positive();
	}
	@Test
	public void testNegative(){
		activity.negative();
	}
	
	@Test
	public void testGetCannotLocateDialog(){
		AccidentAddPhotosActivity.getCannotLocateDialog(activity);
	}
}
