/*
 * Draws caption text from a comma-separated tag over the view's image, after the image itself is
 * painted.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TextImageView extends ImageView {
	
	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawImage(canvas);
	}
	
	void drawImage(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(13);

		String[] photoInfo = getTag().toString().split(",");
		
		// A product of zero means the first or second piece is empty; pieces keep their spaces, so
		// "aaa , bbb , ccc" draws "aaa ,  bbb " at y 20 and " ccc" at y 40.
		if (photoInfo[0].length() * photoInfo[1].length() == 0) {
			canvas.drawText(photoInfo[2], 0, 20, paint);
		} else {
			String longtitudeAndLatitude = photoInfo[0] + ", " + photoInfo[1];
			canvas.drawText(longtitudeAndLatitude, 0, 20, paint);
			canvas.drawText(photoInfo[2], 0, 40, paint);
		}
	}
	
}
