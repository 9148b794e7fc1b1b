/*
 * Robolectric tests that drive CameraActivity by calling its lifecycle and listener methods
 * directly, with toAngle overridden to return 0 and the "filename" extra pointing into external
 * storage. Most tests only check that a sequence runs without throwing. The last two assert that
 * the camera key after a photo hides done again and that the loading dialog closes when the photo
 * cannot be written.
 */
package com.jalrazo.claims;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEvent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest{
	private static final String TEMP_PATH = Environment.getExternalStorageDirectory() + "/";
	private static final File TEMP_DIR = new File(TEMP_PATH);
	private static final String FILE_NAME = TEMP_PATH + "CameraTest" + ".jpg";
	private CameraActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = ActivityController.of(new CameraActivity(){
			// The override ignores the event, so onSensorChanged accepts even null.
			public int toAngle(SensorEvent event){
				return 0;
			};
		}).get();
		Intent intent = new Intent();
		intent.putExtra("filename", FILE_NAME);
		activity.setIntent(intent);
		activity.onCreate(null);
		// Opens mCamera, which every capture and preview call in the activity needs.
		activity.surfaceCreated(null);
	}
	
	@AfterClass
	public static void afterClass() throws Exception {
		if (TEMP_DIR.exists()) {
			deleteFile(TEMP_DIR);
		}
	}

	private static void deleteFile(File file) {
		file.delete();
	}
	
	@Test
	public void testCreate() {
		activity.findViewById(R.id.btn_shutter).performClick();
		activity.findViewById(R.id.btn_done).performClick();
		activity.findViewById(R.id.btn_cancel).performClick();
		activity.findViewById(R.id.btn_shutter).performClick();		
	}
	
	@Test
	public void testOnKeyDown() throws IOException{
		if(!TEMP_DIR.exists()){
			TEMP_DIR.mkdir();
		}
		activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(1, 1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA, 0));		
		
		// Writes a real JPEG at FILE_NAME so the back key below has a file to delete.
		OutputStream bos = new FileOutputStream(FILE_NAME);             
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos); 
		bos.close();
		
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(1, 1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.surfaceChanged(null, 0, 0, 0);
		activity.surfaceDestroyed(null);
	}
	
	@Test
	public void testPauseAndListeners(){
		activity.onPostResume();
		activity.onPause();
		activity.shutterOnRetakeClickListener.onClick(null);
		activity.onAccuracyChanged(null, 0);
		// Passing null works only because setUp overrides toAngle.
		activity.onSensorChanged(null);
	}

	@Test
	public void theCameraKeyAfterAPhotoRetakesIt() {
		// The directory must exist for the picture callback to write; otherwise the IOException
		// branch runs and done stays hidden.
		TEMP_DIR.mkdirs();
		activity.findViewById(R.id.btn_shutter).performClick();
		// Asserting right after the click relies on the picture callback having run during
		// takePicture.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_done).getVisibility());
		// The key reaches performClick on the shutter, which now holds the retake listener, so
		// done is hidden again.
		activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_done).getVisibility());
	}

	@Test
	public void aPhotoThatCannotBeWrittenClosesTheLoadingDialog() {
		// The "missing" subdirectory is never created, so opening the output stream throws and the
		// catch branch dismisses the dialog.
		activity.setIntent(new Intent().putExtra("filename", TEMP_PATH + "missing/CameraTest.jpg"));
		activity.findViewById(R.id.btn_shutter).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
