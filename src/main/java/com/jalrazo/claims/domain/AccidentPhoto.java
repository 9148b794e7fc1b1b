/*
 * Accident photos with location, timestamp and notes, plus the work of burning that information
 * into a copy of the image. createPhotoWithNotes builds a PhotoBuilder, whose field initializers
 * decode the photo at reduced size, lay out the notes and allocate a taller white canvas;
 * photoWithNotes then draws the picture, the yellow coordinates and time, and the notes below it,
 * and save writes the result as a JPEG into the temp directory under the photo's own file name.
 * The four drawable placeholders stand in for empty photo slots and get negative ids.
 */
package com.jalrazo.claims.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class AccidentPhoto extends DomainObject{
    private static final String PHOTO_TEMP_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/aaa/temp/";
    private static final File PHOTO_TEMP_DIR = new File(PHOTO_TEMP_PATH);
	/**
	 * Button images for the four photo slots, indexed by the position passed to setBitmap.
	 */
	private int[] paths={R.drawable.btn_camera_licence_plate,R.drawable.btn_camera_vehicle_damage,R.drawable.btn_camera_accident_scene,R.drawable.btn_camera_property_damage};
	/**
	 * WHERE fragments taking an accident id and a photo id, used to select photos after or before
	 * a given one; the ids are compared as quoted values.
	 */
	public static final String GreaterByPhotoId = " WHERE AccidentId = '%s' and PhotoId > '%s' ";
	public static final String LessByPhotoId = " WHERE AccidentId = '%s' and PhotoId < '%s'";
	private Bitmap bitmap;
    public AccidentPhoto(){
        super(  R.id.accident_id,
				R.id.vehicle_id,
				R.id.damage_area,
				R.id.accident_photo_path,
				R.id.latitude,
		        R.id.longitude,
				R.id.dateTime,
				R.id.notes,
				R.id.isInsurance,
                R.id.accident_photo_id);
        setIdField(R.id.accident_photo_id);
        set(R.id.vehicle_id,0);
        set(R.id.isInsurance,0);
    }
    public Bitmap getBitmap(){
    	return this.bitmap;
    }
    
    /**
     * Decodes the placeholder for slot pos and gives it id -pos-1, so positions 0 to 3 map to ids
     * -1 to -4 and each slot stays distinct under equals and hashCode. pos must be 0 to 3 or the
     * array access throws.
     */
    public void setBitmap(int pos){
    	this.bitmap=BitmapFactory.decodeResource(getResources(), paths[pos]);
    	this.setId(-pos-1);
    }
    
    @Override
    public boolean equals(Object o){
    	if (o instanceof DomainObject && this.getId() == ((DomainObject)o).getId())
    		return true;
    	return false;
    }
    
    @Override
    public int hashCode(){
    	return ((Long)getId()).hashCode();
    }
    
    /**
     * Takes the text after the last '/', so "/a/b/IMG1.jpg" gives "IMG1.jpg"; a path with no '/'
     * is returned whole because lastIndexOf yields -1.
     */
    public String getFileName() {
        return getPath().substring(getPath().lastIndexOf("/") + 1);
    }
    
    public String getTempPath() {
        return PHOTO_TEMP_PATH + getFileName();
    }
    
    public File getTempFile(){
        return new File(PHOTO_TEMP_DIR, getFileName());
    }
    
    public String getNotes(){
    	return get(R.id.notes).toString();
    }
    
    /**
     * File size in bytes; File.length returns 0 when the file is missing.
     */
    public double getImageSize() {
        return new File(this.get(R.id.accident_photo_path).toString()).length();
    }

    public boolean isPathExist() {
        return new File(this.get(R.id.accident_photo_path).toString()).exists();
    }

    public double getTempImageSize() {
        return new File(getTempPath()).length();
    }
    
	public String getPath() {
		return get(R.id.accident_photo_path).toString();
	}
	
	public String getDisplayInfo(){
        return get(R.id.latitude) + "," + get(R.id.longitude) + "," + get(R.id.dateTime);
    }
    
    /**
     * Stores local time as yyyy-MM-dd HH:mm:ss followed by a space and the zone id.
     */
    public void setCurrentTimeAndTimeZone(){
        Calendar c=Calendar.getInstance();
        set(R.id.dateTime,DateUtil.parseDateToString(c.getTime(), "yyyy-MM-dd HH:mm:ss") + " " + c.getTimeZone().getID());
    }

    /**
     * The picture is recycled only after save returns, since the builder's drawing reads it until
     * then.
     */
    public void createPhotoWithNotes() {
        PhotoBuilder photoBuilder = new PhotoBuilder();
        save(photoBuilder.photoWithNotes());
        photoBuilder.picture.recycle();
        photoBuilder.result.recycle();
    }
    
    /**
     * A missing temp directory makes the FileOutputStream constructor throw, which is only logged;
     * the bitmap is recycled on both paths.
     */
    private void save(Bitmap newBitmap) {
        try {
            FileOutputStream out = new FileOutputStream(getTempFile());
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e("AccidentPhotoPickActivity", "File not found.");
        }
        newBitmap.recycle();
    }

    /**
     * The field initializers run top to bottom, so picture must be decoded before notes and result
     * can take its size, and the canvas is painted white before any drawing.
     */
    private class PhotoBuilder {

        final Bitmap picture = decodeBitmap();
        /**
         * The notes wrap to the picture width, centered, and their laid-out height decides how
         * much white space is added under the picture.
         */
        final StaticLayout notes = new StaticLayout(getNotes(), getTextPaint(picture.getHeight() * picture.getWidth()), picture.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        final Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight() + notes.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        {
            canvas.drawColor(Color.WHITE);
        }
        
        /**
         * The first pass only reads dimensions; inSampleSize is the larger side divided by 1000,
         * so a 4000x3000 photo decodes at a quarter of each side. Below 1000 pixels the value is
         * 0, which BitmapFactory treats as full size.
         */
        private Bitmap decodeBitmap() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getPath(),options);
            int widthOrHeight = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = widthOrHeight / 1000;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(getPath(), options);
        }

        public Bitmap photoWithNotes() {
            drawPicture();
            drawPhotoInfo(yellowPaint(picture.getHeight() * picture.getWidth()));
            if (getNotes().trim().length() != 0) {
                drawNotesWithOffset(picture.getHeight());
            }
            return result;
        }

        private void drawNotesWithOffset(float offset) {
            canvas.save();
            canvas.translate(0.0f, offset);
            notes.draw(canvas);
            canvas.restore();
        }
        
        private void drawPicture() {
            canvas.drawBitmap(picture, 0, 0, new Paint());
        }
        
        private void drawPhotoInfo(Paint paint) {
            // The product of the two lengths is nonzero only when both latitude and longitude are
            // non-empty; then coordinates go on the first line and the time on the second,
            // otherwise the time alone takes the first line.
            if (get(R.id.latitude).length() * get(R.id.longitude).length() != 0) {
                // Text is placed at a twentieth of the width and a twentieth or tenth of the
                // height, so for a 1000x800 picture at x=50 and y=40 or 80.
                canvas.drawText(get(R.id.latitude) + ", " + get(R.id.longitude), picture.getWidth() / 20.0f, picture.getHeight() / 20.0f, paint);
                canvas.drawText(get(R.id.dateTime).toString(), picture.getWidth() / 20.0f, picture.getHeight() / 10.0f, paint);
            } else {
                canvas.drawText(get(R.id.dateTime).toString(), picture.getWidth() / 20.0f, picture.getHeight() / 20.0f, paint);
            }
        }
        
        /**
         * Only pictures above 400,000 pixels get scaled text: 1000x800 is 800,000 pixels and gives
         * size 26.7; smaller pictures keep Paint's default size.
         */
        private Paint yellowPaint(long pixelCount) {
            Paint paint = new Paint();
            paint.setColor(Color.YELLOW);
            if (pixelCount > 400000) {
                paint.setTextSize(pixelCount / 30000.0f);
            }
            return paint;
        }
    }
    
    /**
     * Notes text is 12 by default and pixels/20000 above 400,000 pixels, e.g. 40 for 1000x800, so
     * notes grow with the image like the yellow caption.
     */
    private static TextPaint getTextPaint(long pixelCount) {
        TextPaint textPaint= new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12);
        if (pixelCount > 400000) {
            textPaint.setTextSize(pixelCount / 20000.0f);
        }
        return textPaint;
    }

}
