/*
 * Base grid adapter over a collection of accident photos. Positions come from a fresh list copy
 * made in the collection's iteration order, so the collection's order decides the layout. Each
 * cell is a new photo view, and subclasses change the count, ids and views.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrazo.claims.domain.AccidentPhoto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes made elsewhere show up on the next count or lookup.
     */
    private Collection<AccidentPhoto> photoList;
    
    public PhotoAdapter(Context context, Collection<AccidentPhoto> list){
        this.context = context;
        this.photoList = list;
    }
    
    public Collection<AccidentPhoto> getPhotoList() {
	return photoList;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResouce(){
	return context.getResources();
    }
    
    protected List<AccidentPhoto> getOrderList() {
        // Copies the whole collection on each call, so each position lookup costs time
        // proportional to its size.
        return new ArrayList<AccidentPhoto>(photoList);
    }
    
    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderList().get(position);
    }

    public boolean isPlaceHolder(final int position) {
        // Placeholder positions are marked by a negative id; subclasses return -1 past the real
        // photos.
        return getItemId(position) < 0;
    }
    
    @Override
    public long getItemId(int position) {
        return getOrderList().get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new view on every call, and convertView is ignored.
        return new GalleryPhotoView(context, getOrderList().get(position));
    }

}
