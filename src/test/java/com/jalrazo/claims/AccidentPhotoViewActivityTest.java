/*
 * Robolectric tests that drive AccidentPhotoViewActivity by direct calls to its lifecycle methods
 * and click handlers with a mock photo repository, passing as long as nothing throws. setUp
 * registers the repository before onCreate so the activity's repository lookups resolve to it, and
 * inserts one photo that the launching Intent selects by model_id 1.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.ImageView;

import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.dao.MockRepository;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.domain.DomainObjectValues;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AccidentPhotoViewActivityTest {

	private AccidentPhotoViewActivity activity;
	private MockRepository<AccidentPhoto> photoRepository = null;
	private AccidentPhoto accidentPhoto;
	private ImageView notesMenu;
	private ImageView deleteMenu;	
	private ImageView nextMenu;
	private ImageView previousMenu;		
	private ImageView slideShowMenu;
	
	@Before
	public void setUp() throws Exception {
		
		activity = ActivityController.of(new AccidentPhotoViewActivity() {
			@Override
			protected int getContentViewHeight() {
				// A fixed content top keeps the photo height independent of a real window layout.
				return 70;
			}	
		}).get();
		photoRepository = new MockRepository<AccidentPhoto>(AccidentPhoto.class);
		ExtendableActivity.register(AccidentPhoto.class, photoRepository);
		this.accidentPhoto = new AccidentPhoto();
		accidentPhoto.setValues(DomainObjectValues.getAccdientPhoto());
		photoRepository.insert(accidentPhoto);
		Intent intent = new Intent(".AccidentPhotoView");
		intent.putExtra("model_id", 1L);
		activity.setIntent(intent);	
		// The controller only constructs the activity, so onCreate is called by hand once the
		// Intent is set.
		activity.onCreate(null);
		notesMenu 	  = (ImageView) activity.findViewById(R.id.menu_notes);
		deleteMenu	  = (ImageView) activity.findViewById(R.id.menu_delete);	
		previousMenu  = (ImageView) activity.findViewById(R.id.menu_previous);
		nextMenu      = (ImageView) activity.findViewById(R.id.menu_next);
		slideShowMenu = (ImageView) activity.findViewById(R.id.menu_slide_show);
	}

	@Test
	public void testRightClick() {
		activity.right();
	}
	
	@Test
	public void testMenuClick() {
		// This first round runs with a single photo, so delete finds no later photo and finishes.
		notesMenu.performClick();
		deleteMenu.performClick();
		previousMenu.performClick();
		nextMenu.performClick();
		slideShowMenu.performClick();
	
		activity.setSliding(true);
		slideShowMenu.performClick();
		
		// Adds photos 2 and 3 to the same accident so the second round of clicks has neighbours;
		// id 4 is set on the object but never inserted.
		accidentPhoto.set(R.id.accident_photo_id, 2);
		photoRepository.insert(accidentPhoto);
		accidentPhoto.set(R.id.accident_photo_id, 3);
		photoRepository.insert(accidentPhoto);
		accidentPhoto.set(R.id.accident_photo_id, 4);
		notesMenu.performClick();
		deleteMenu.performClick();
		previousMenu.performClick();
		nextMenu.performClick();
		slideShowMenu.performClick();
	
		activity.setSliding(true);
		slideShowMenu.performClick();
	}
	
	@Test
	public void testOnActivityResult() {
		activity.onActivityResult(0, Activity.RESULT_OK, new Intent());
	}
	
	@Test
	public void testHandler() {
		// A new Message has what 0, so the handler shows the photo without ending a slide show.
		Message msg = new Message();
		msg.obj = accidentPhoto;
		activity.loadImageHandler.handleMessage(msg);
	}

	@Test
	public void testSlideShowByThread() {
		// With isSliding false the worker's loop ends at once; the second call runs with the flag
		// set.
		activity.slideShowByThread();
		activity.setSliding(true);
		activity.slideShowByThread();
	}
}
