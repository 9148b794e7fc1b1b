/*
 * Grid adapter that tracks selections. It starts with every photo selected and builds each cell as
 * a checkable view sharing one selection set and listener. On a data refresh the selection resets
 * to the full photo list and the listener gets the new set before the grid redraws.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.claims.domain.AccidentPhoto;

import java.util.Collection;

public class MultiSelectPhotoAdapter extends PhotoAdapter {

    private GalleryPhotoSelections selections;
    private OnPhotoAdapterCheckedListener checkedChangeListener;

    public MultiSelectPhotoAdapter(Context context, Collection<AccidentPhoto> list) {
	super(context, list);
	selections = new GalleryPhotoSelections(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// A new view is built on every call, and convertView is not reused.
	return new CheckableGalleryPhotoView(getContext(), getOrderList()
		.get(position), selections, getCheckedChangeListener());
    }

    @Override
    public void notifyDataSetChanged() {
	// Resets the selection to every photo so it matches the refreshed data.
	selections.removeAll();
	selections.addAll(super.getPhotoList());
	// The listener is called without a null check, so setCheckedChangeListener must run before the
	// first refresh.
	checkedChangeListener.onCheckedChange(selections);
	super.notifyDataSetChanged();
    }

    public GalleryPhotoSelections getSelections() {
	return selections;
    }

    public void setCheckedChangeListener(
	    OnPhotoAdapterCheckedListener checkedChangeListener) {
	this.checkedChangeListener = checkedChangeListener;
    }

    public OnPhotoAdapterCheckedListener getCheckedChangeListener() {
	return checkedChangeListener;
    }

    public interface OnPhotoAdapterCheckedListener {
	public void onCheckedChange(GalleryPhotoSelections selections);
    }
}
