/*
 * Tracks which accident photos are chosen and sums their temp image sizes. The size feeds a
 * megabyte figure, a formatted file-size string, an overflow flag and one of six bar drawables.
 * Every query reads the live list, so results follow each add or remove at once.
 */
package com.jalrazo.claims.ui;

import com.jalrazo.claims.R;
import com.jalrazo.claims.domain.AccidentPhoto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GalleryPhotoSelections{
    /**
     * Bar drawables indexed by whole megabytes, 0 through 5, with index 5 also used for any
     * overflow.
     */
    private static final int[] IMAGE_SOURCE = { 
		R.drawable.zero_bar,
		R.drawable.one_bar, 
		R.drawable.two_bar, 
		R.drawable.three_bar, 
		R.drawable.four_bar, 
		R.drawable.five_bar };
    
    /**
     * Starts as a copy of the constructor's collection, so every given photo begins selected.
     */
    private List<AccidentPhoto> selected = new ArrayList<AccidentPhoto>();

    public GalleryPhotoSelections(Collection<AccidentPhoto> list) {
	selected.addAll(list);
    }
    
    public List<AccidentPhoto> getSelected() {
        // Returns the internal list itself, so callers that change it change the selection.
        return selected;
    }
    
    public void addPhoto(AccidentPhoto photo) {
	selected.add(photo);
    }

    public void removeAll() {
	selected.clear();
    }
    
    public void addAll(Collection<AccidentPhoto> photos) {
	selected.addAll(photos);
    }
    
    public void removePhoto(AccidentPhoto photo) {
	selected.remove(photo);
    }
    
    /**
     * For 2.3 MB the ceiling gives 3, so three_bar is chosen; above 5 MB the overflow check caps
     * the index at 5, which keeps it inside the array.
     */
    public int getImageId() {
        return IMAGE_SOURCE[isOverflow() ? 5 : getTotalSizeInMegaBytes()];
    }
    
    /**
     * Divides by 1048576 (2^20) for two-decimal megabytes, e.g. 1572864 bytes gives "1.50".
     */
    public String getFileSize() {
        return String.format("%.2f", (float) getTotalSize()/1048576f);
    }

    /**
     * Rounds up, so any non-zero size counts as at least 1 and an empty selection counts as 0.
     */
    public int getTotalSizeInMegaBytes() {
        return (int) Math.ceil((float) getTotalSize()/1048576f);
    }

    public boolean isOverflow() {
        return getTotalSizeInMegaBytes() > 5;
    }

    /**
     * Paths come out in selection order, one per selected photo.
     */
    public String[] selectedPhotosTempPath(){
	String[] photoPaths = new String[selected.size()];
	int i = 0;
	for(AccidentPhoto p : selected){
	    photoPaths[i++] = p.getTempPath();
	}
        return photoPaths;
    }
    
    public long getTotalSize(){
	long totalFileSize = 0;
	for(AccidentPhoto p : selected){
	    totalFileSize += p.getTempImageSize();
	}
	return totalFileSize;
    }
}
