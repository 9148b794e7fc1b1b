/*
 * Image cell for a photo grid that sizes its bitmap to a quarter of the parent's inner width once
 * attached. A bitmap already held by the photo is shown as is. Otherwise the file at the photo's
 * path is decoded at half resolution and scaled to a square.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrazo.claims.domain.AccidentPhoto;

public class GalleryPhotoView extends ImageView {

    private AccidentPhoto photo;

    public GalleryPhotoView(Context context, AccidentPhoto photo) {
	super(context);
	this.photo = photo;
	setAdjustViewBounds(true);
    }

    public AccidentPhoto getPhoto() {
	return photo;
    }

    @Override
    public void onAttachedToWindow() {
	super.onAttachedToWindow();
	// The parent must be a GridView or the casts throw. getRight() minus getWidth() equals
	// getLeft(), so this is (width - 2*left)/4, e.g. (800 - 16 - 16)/4 = 192 pixels.
	int parentWidth = (((GridView) super.getParent()).getWidth()
		- ((GridView) super.getParent()).getLeft() - (((GridView) super
		.getParent()).getRight() - ((GridView) super.getParent())
		.getWidth()))
		/ 4;
	if (photo.getBitmap() != null) {
	    setImageBitmap(photo.getBitmap());
	} else {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Halves each dimension while decoding to cut memory before the final scaling.
	    options.inSampleSize = 2;
	    Bitmap bmp = BitmapFactory.decodeFile(photo.getPath(), options);
	    // A failed decode leaves the view without an image.
	    if (bmp != null) {
		bmp = Bitmap.createScaledBitmap(bmp, parentWidth, parentWidth,
			false);
		setImageBitmap(bmp);
	    }
	}
    }

}
