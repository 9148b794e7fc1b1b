package com.jalrazo.claims.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Checkable;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.AccidentPhoto;

/**
 * Gallery photo tile that switches between checked and unchecked when clicked and draws a tick or
 * a cross in its top-left corner. Each change adds the photo to the shared selection set or
 * removes it, then passes the whole set to the listener.
 */
public class CheckableGalleryPhotoView extends GalleryPhotoView implements Checkable {
	
	private GalleryPhotoSelections selections;
	/**
	 * Starts as true, but the selection set changes only through setChecked.
	 */
	private boolean checked = true;
	private MultiSelectPhotoAdapter.OnPhotoAdapterCheckedListener checkedListener;

	public CheckableGalleryPhotoView(Context context, AccidentPhoto photo, GalleryPhotoSelections selections, MultiSelectPhotoAdapter.OnPhotoAdapterCheckedListener checkedListener) {
		super(context, photo);
		this.selections = selections;
		this.setOnClickListener(new PhotoOnClickListener());
		this.checkedListener = checkedListener;
	}
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tick = checked ? R.drawable.btn_tick : R.drawable.btn_cross;
		// Decodes the bitmap on every draw.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tick);
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
	}
	
	public void setChecked(boolean checked) {
		// Asks for a redraw so the overlay follows the new state.
		invalidate();
		
		if(checked) {
			selections.addPhoto(getPhoto());
		} else {
			selections.removePhoto(getPhoto());
		}
		
		this.checked = checked;
		// The listener gets the whole shared set after each change, not only this photo.
		checkedListener.onCheckedChange(selections);
	}

	public boolean isChecked() {
		return checked;
	}

	public void toggle() {
		setChecked(!checked);
	}
	
	/**
	 * Static, so it holds no view and acts only on the view that was clicked.
	 */
	private static class PhotoOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v instanceof CheckableGalleryPhotoView) {
				((CheckableGalleryPhotoView)v).toggle();
			}			
		}
	}
}
