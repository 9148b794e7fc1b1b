/*
 * Draws a membership card bitmap. The constructor downloads a background image, draws it onto a
 * new ARGB_8888 bitmap of the same size and keeps a canvas on that copy. draw(Membership) writes
 * the name and number fields, and drawMemberCard writes the dates and labels. Both reset the
 * shared Paint through selectPaint and return this, so calls chain. selectPaint does not reset the
 * typeface, so draw uses whatever typeface an earlier drawMemberCard left. getRotatedResult hands
 * back the drawn copy turned 90 degrees.
 */
package com.jalrazo.claims.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalrazo.claims.domain.Membership;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

public class MemberCardBuilder
{
    private final Paint paint = new Paint();
    private Bitmap image;
    private final Bitmap background;
    private final Canvas canvas;
    private final String validThru;
    private final String memberSince;

    /**
     * The stream is closed in finally even when decoding fails. If it cannot be decoded,
     * decodeStream yields null and getWidth throws.
     */
    MemberCardBuilder(String validThru, String memberSince, String image) throws IOException
    {
    	this.validThru = validThru;
    	this.memberSince = memberSince;
    	
    	InputStream is = new URL(image).openStream();
    	
    	try
    	{
      	background = BitmapFactory.decodeStream(is);
    		this.image = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
    	}
    	finally
    	{
    		is.close();
    	}
    	
      // Runs last because makeCanvas reads both image and background.
      canvas = makeCanvas();
    }
    
    /**
     * Takes validThru from membershipExpiration, then memberSince, and the image URL from the
     * first memberCard element.
     */
    public MemberCardBuilder(Document document, NamedNodeMap membershipAttributes) throws IOException
    {
    	this(
    			membershipAttributes.getNamedItem("membershipExpiration").getNodeValue(),
    			membershipAttributes.getNamedItem("memberSince").getNodeValue(),
    			document.getElementsByTagName("memberCard").item(0).getAttributes().getNamedItem("image").getNodeValue());
    }

    private Canvas makeCanvas()
    {
    	// The canvas targets image, so every later drawText changes the bitmap that
    	// getRotatedResult returns.
    	Canvas resultCanvas = new Canvas(image);
    	resultCanvas.drawBitmap(background, 0, 0, null);
    	return resultCanvas;
    }

    public MemberCardBuilder drawMemberCard()
    {
    	this.selectPaint();
    	
    	// Valid Thru
    	paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
      // Values sit at y 450, under their labels at y 410 in the same x columns.
      canvas.drawText(validThru, 260, 450, paint);
      
      // Member Since
      canvas.drawText(memberSince, 85, 450, paint);
      
      // Smaller, normal paint for the labels
      paint.setTextSize(15);
      // Labels are drawn after the values at size 15, so the values keep the size 30 set by
      // selectPaint.
      paint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
      
      canvas.drawText("MEMBERSHIP NUMBER", 355, 325, paint);
      canvas.drawText("CLUB CODE", 222, 325, paint);
      canvas.drawText("VALID THRU", 260, 410, paint);
      canvas.drawText("MEMBER SINCE", 85, 410, paint);
      
      return this;
    }

    private void selectPaint()
    {
    	paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.BLACK);
      paint.setTextSize(30);
    }
    
    public MemberCardBuilder draw(Membership mem)
    {
    	this.selectPaint();
    	
      canvas.drawText(mem.getFullName(), 85, 285, paint);

      // At least four entries are required, or indexing throws ArrayIndexOutOfBoundsException.
      // Entries 1 and 2 sit under the CLUB CODE and MEMBERSHIP NUMBER labels at x 222 and 355.
      String[] numbers = mem.getMembershipNumbers();
      canvas.drawText(numbers[0], 85, 370, paint);
      canvas.drawText(numbers[1], 222, 370, paint);
      canvas.drawText(numbers[2], 355, 370, paint);
      canvas.drawText(numbers[3], 674, 370, paint);
      
      return this;
    }

    /**
     * Degree 0 returns the same bitmap instance. Otherwise a filtered, rotated copy is made; for
     * 90 degrees an 800x500 source becomes 500x800.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degree)
    {
      Bitmap result = source;
    	
    	if (degree != 0)
    	{
        // Create Transform Matrix
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // Create a new bitmap based off the matrix transformations
        result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    	}
    	
      return result;
    }
    
    /**
     * Rotates the drawn copy rather than the background, so call it after drawing.
     */
    public Bitmap getRotatedResult()
    {
      return rotateBitmap(image, 90);
    }
}
