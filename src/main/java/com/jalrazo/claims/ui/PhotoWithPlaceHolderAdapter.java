/*
 * Pads the photo grid to at least four cells with placeholders. Positions past the real photos get
 * id -1, a null item and a placeholder photo built from the position, so isPlaceHolder is true for
 * them. With one photo, positions 1 to 3 are placeholders.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.claims.domain.AccidentPhoto;

import java.util.Collection;

public class PhotoWithPlaceHolderAdapter extends PhotoAdapter {
    
    public PhotoWithPlaceHolderAdapter(Context context, Collection<AccidentPhoto> list){
	super(context, list);
    }

    @Override
    public int getCount() {
	return Math.max(super.getCount(), 4);
    }

    @Override
    public long getItemId(int position) {
	// super.getCount() is the real photo count, not the padded one, so the check is on real
	// photos.
	return (super.getCount() <= position) ? -1 : super.getItemId(position);
    }

    @Override
    public Object getItem(int position) {
	return (super.getCount() <= position) ? null : super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position >= super.getCount()) {
            AccidentPhoto placeHolder = new AccidentPhoto();
            placeHolder.setResources(super.getResouce());
            // Each placeholder's bitmap depends on its grid position.
            placeHolder.setBitmap(position);
            view = new GalleryPhotoView(getContext(), placeHolder);
        } else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }
}
