/*
 * Runs a landscape photo screen that saves one picture to the path in the intent's "filename"
 * extra and reports the outcome through the activity result. The surface callbacks open the
 * camera, start its preview and release it. The shutter button or camera key calls doSnap, whose
 * picture callback writes the JPEG and swaps the shutter to a retake listener that restarts the
 * preview. While the activity is resumed, accelerometer events become an angle, and the button
 * images are redrawn rotated by it so they read upright although the screen stays landscape.
 */
package com.jalrazo.claims;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity implements SurfaceHolder.Callback,
		SensorEventListener {
	/**
	 * Null until surfaceCreated opens it, so preview and capture calls need the surface to exist
	 * first; it is released again in surfaceDestroyed.
	 */
	private Camera mCamera;
	private static final String TAG = "Camera";
	/**
	 * True after a capture starts; it decides whether redrawn backgrounds use the retake or the
	 * normal shutter image.
	 */
	private boolean retakeFlag = false;
	private SensorManager sensorMgr;
	private View shutterButton;
	private Button doneButton;
	/**
	 * Angle the button images were last drawn at; setButtonBackground skips the redraw while a new
	 * event gives the same angle.
	 */
	private int lastAngle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// lock the activity to landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		SurfaceView mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		doneButton = (Button) findViewById(R.id.btn_done);
		shutterButton = findViewById(R.id.btn_shutter);
		shutterButton.setOnClickListener(shutterOnTakeClickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(
				cancelOnClickListener);
		// Done stays hidden until a photo has been written.
		doneButton.setVisibility(View.GONE);
		findViewById(R.id.btn_done).setOnClickListener(doneOnClickListener);

		this.sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	// maps the gravity vector to a screen rotation, -1 when none matches
	public int toAngle(SensorEvent event) {
		// The int casts truncate toward zero, so only readings from 9.0 to just under 10.0 count
		// as 9: y = 9.8 gives 0, x = -9.5 gives 270, and a tilted reading such as x = 6.9, y = 6.9
		// gives -1.
		float x = event.values[SensorManager.DATA_X];
		float y = event.values[SensorManager.DATA_Y];
		if ((int) (y) == 9)
			return 0;
		else if ((int) (x) == 9)
			return 90;
		else if ((int) (y) == -9)
			return 180;
		else if ((int) (x) == -9)
			return 270;
		return -1;
	}

	/**
	 * The cast takes whatever view type the caller assigns the result to, so a wrong type fails
	 * with ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Events with no matching angle leave the buttons as they are.
		if (toAngle(event) != -1)
			setButtonBackground(toAngle(event));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Decodes the resource again on every call and returns a new drawable rotated by angle degrees
	 * with filtering; at 90 the image's width and height swap.
	 */
	private BitmapDrawable rotate(int resource, int angle) {
		Matrix mtx = new Matrix();
		mtx.postRotate(angle);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		return new BitmapDrawable(rotatedBitmap);	
	}

	/**
	 * Each redraw decodes and rotates three bitmaps, so it runs only when the angle differs from
	 * the last one drawn.
	 */
	private void setButtonBackground(int angle) {
		if (lastAngle != angle) {
			lastAngle = angle;
			((Button) findViewById(R.id.btn_done)).setBackgroundDrawable(rotate(R.drawable.done,
					angle));
			((Button) findViewById(R.id.btn_cancel))
					.setBackgroundDrawable(rotate(R.drawable.cancel, angle));
			if (retakeFlag)
				((Button) findViewById(R.id.btn_shutter))
						.setBackgroundDrawable(rotate(R.drawable.shutter_retake,
								angle));
			else
				((Button) findViewById(R.id.btn_shutter))
						.setBackgroundDrawable(rotate(R.drawable.shutter,
								angle));

		}

	}

	/**
	 * Resetting lastAngle to -1 makes the next valid angle differ, so the shutter image switches
	 * between its take and retake versions even if the device has not turned.
	 */
	private void setRetakeFlag(boolean value) {
		retakeFlag = value;
		lastAngle = -1;
	}

	/**
	 * Returns false when nothing exists at the path, otherwise whether the delete succeeded; the
	 * path is the same "filename" extra the picture callback writes.
	 */
	private boolean deleteTempPhoto() {
		String fileName = getIntent().getStringExtra("filename");
		return (new File(fileName).exists()) ? (new File(fileName).delete())
				: false;
	}

	private class CameraPictureCallback implements Camera.PictureCallback {

		public void onPictureTaken(byte[] data, Camera camera) {
			// With null data nothing runs, so the loading dialog stays shown and the shutter keeps
			// its current listener.
			if (data != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height: a 2048x1536 capture
				// becomes 1024x768.
				options.inSampleSize = 2;
				Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);

				Matrix matrix = new Matrix();
				// A 90 degree turn stores the landscape capture upright, so 1024x768 becomes
				// 768x1024.
				matrix.setRotate(90);
				Bitmap rotateBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
						originBitmap.getWidth(), originBitmap.getHeight(), matrix,
						true);
				// The rotated bitmap is a separate copy, so the decoded one can be freed before
				// the file is written.
				originBitmap.recycle();

				String fileName = getIntent().getStringExtra("filename");
				try {
					OutputStream fileOutputStream = new FileOutputStream(
							fileName);
					try {
						rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								fileOutputStream);
						// Done and retake are offered only once compress has returned without
						// throwing.
						doneButton.setVisibility(View.VISIBLE);
						shutterButton
								.setOnClickListener(shutterOnRetakeClickListener);
					} finally {
						// Runs even if compress throws, so the stream is closed and the loading
						// dialog goes away on that path as well.
						fileOutputStream.close();
						dismissDialog(0);
					}

				} catch (IOException ie) {
					Log.e(TAG, ie.getMessage());
					// The photo could not be written: the loading dialog closes and the preview
					// runs again, so the user can shoot again or cancel.
					dismissDialog(0);
					mCamera.startPreview();
				}
			}
		}
	}

	private static class CameraShutterCallback implements Camera.ShutterCallback {
		public void onShutter() {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same loading dialog; only id 0 is shown, by doSnap.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		return progressDialog;
	}

	View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The photo file is removed, so a caller that sees RESULT_CANCELED finds nothing at
			// the path.
			setResult(RESULT_CANCELED, new Intent());
			deleteTempPhoto();
			finish();
		}
	};

	View.OnClickListener shutterOnTakeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			doSnap();
			// The retake flag is set as soon as the capture starts, before the picture callback
			// has saved anything.
			if (v instanceof Button)
				setRetakeFlag(true);
		}
	};

	View.OnClickListener shutterOnRetakeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Restarts the preview that stopped at capture, then undoes what the picture callback
			// set: the flag, the visible done button and the retake listener.
			mCamera.startPreview();
			setRetakeFlag(false);
			doneButton.setVisibility(View.GONE);
			shutterButton
					.setOnClickListener(shutterOnTakeClickListener);
		}
	};

	View.OnClickListener doneOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// No data is returned; the caller reads the photo from the "filename" path it passed.
			setResult(RESULT_OK);
			finish();
		}
	};

	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Camera.open();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& event.getRepeatCount() == 0) {
			// The key does what the shutter does now: take a photo, or retake once one was taken.
			shutterButton.performClick();
			return true;
		}
		// Back deletes the photo and then falls through to the default handling, which finishes
		// the activity with the result left at its default of RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			deleteTempPhoto();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doSnap() {
		// The picture callback dismisses this dialog on both the success and the IOException path.
		showDialog(0);
		CameraShutterCallback shutterCallback = new CameraShutterCallback();
		// The raw callback is null, so only the JPEG callback receives image data.
		mCamera.takePicture(shutterCallback, null, new CameraPictureCallback());
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			// A failed attach is only logged; the preview is started regardless.
			mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {
			Log.e(TAG, exception.getMessage());

		}
		mCamera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Preview stops before release; after release mCamera must not be used until
		// surfaceCreated opens it again.
		mCamera.stopPreview();
		mCamera.release();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		// Registered here and removed in onPause, so angle updates arrive only while the activity
		// is in front.
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorMgr.registerListener(this, sensor,SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onPause() {
		super.onPause();

		sensorMgr.unregisterListener(this);
	}
}
