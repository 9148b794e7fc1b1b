/*
 * Shows one accident photo at a time, scaled to fit the screen, with menu buttons to step to the
 * next or previous photo of the same accident, delete the shown photo, open notes, or run a slide
 * show. Each step sets another AccidentPhoto as the model, decodes its file downsampled by
 * getDecodeBitmap, and draws it through drawImageView, which sizes the view with setPhotoLayout.
 * Neighbours are found by repository queries on AccidentId and on PhotoId relative to the current
 * model. Those queries also set the next and previous buttons as a side effect, which
 * initMenuStatus and the listeners then override. The slide show walks the accident's photos on a
 * worker thread and hands each one to loadImageHandler, and both sides share the volatile
 * isSliding flag to stop.
 */
package com.jalrazo.claims;

import static com.jalrazo.claims.ui.Toggler.enabled;
import static com.jalrazo.claims.ui.Toggler.image;
import static com.jalrazo.claims.ui.Toggler.showIf;
import static com.jalrazo.claims.ui.Toggler.showUnless;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrazo.claims.core.Action;
import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.ui.StartActivityByTag;

import java.util.Iterator;
import java.util.List;

public class AccidentPhotoViewActivity extends NavigationActivity<AccidentPhoto> implements Action.Right {
	private ImageView photo;
	private ImageView nextMenu;
	private ImageView previousMenu;	
	private ImageView slideShowMenu;
	private ImageView deleteMenu;
	private ImageView notesMenu;
	/**
	 * Written on the UI thread by the slide show button and the handler, and read by the worker
	 * thread in its loop; volatile so the worker sees a stop.
	 */
	private volatile boolean isSliding = false;
	private ViewGroup.LayoutParams lp;
	private Bitmap bitmap;
	/**
	 * Size of the area the photo must fit in; the height is set only in the runnable posted from
	 * onCreate, so it is zero until the first layout pass.
	 */
	private int photoWidth;
	private int photoHeight;
	
	public void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}
	
	public AccidentPhotoViewActivity() {
		super(AccidentPhoto.class);
		startActivityByTag = withContext(new StartActivityByTag("Done",this));		
	}
	
	private View.OnClickListener deleteMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The current model is kept after the delete, so the neighbour queries below still use
			// the deleted photo's ids as the reference point.
			getRepository(AccidentPhoto.class).deleteOne(getModel().getLong(R.id.accident_photo_id));
			List<AccidentPhoto> nextPhotosList = getNextPhotos();
			// With no later photo the activity finishes, whether or not earlier photos remain.
			if (nextPhotosList.size() == 0) {
				finish();
			} else {
				List<AccidentPhoto> previousPhotosList = getPreviousPhotos();
				// The viewer moves forward, so every earlier photo stays reachable.
				showIf(previousPhotosList.size() > 0, enabled(previousMenu));
				// No earlier photos and exactly one later one means that, after the move, the
				// photo shown is the only one left for the accident, so the slide show has nothing
				// to step through.
				showUnless(previousPhotosList.size() == 0 && nextPhotosList.size() == 1, enabled(slideShowMenu));
				setModel(nextPhotosList.get(0));
				bitmap = getDecodeBitmap();
				drawImageView(bitmap);
			}
		}
	};
	
	private View.OnClickListener nextMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<AccidentPhoto> nextPhotosList = getNextPhotos();
			// getNextPhotos has already enabled next only when more than one later photo exists,
			// so another remains after this move: from photo 2 with 3 and 4 later, next stays
			// enabled at 3; with only 3 later, it is disabled at 3.
			if (nextPhotosList.size() != 0) {
				setModel(nextPhotosList.get(0));
				bitmap = getDecodeBitmap();
				drawImageView(bitmap);
				// Having moved forward, the photo just left is now an earlier one.
				previousMenu.setEnabled(true);
			}
		}
	};
	
	private View.OnClickListener previousMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<AccidentPhoto> previousPhotosList = getPreviousPhotos();
			if (previousPhotosList.size() != 0) {
				// The last element of the earlier list is taken as the photo just before the
				// current one.
				setModel(previousPhotosList.get(previousPhotosList.size() - 1));
				bitmap = getDecodeBitmap();
				drawImageView(bitmap);
				nextMenu.setEnabled(true);
			}
		}
	};
	
	private View.OnClickListener notesMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			navigateTo(".Notes");
		}
	};
	
	private View.OnClickListener slideShowMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flag flips before the menus are toggled, so the condition passed to showUnless
			// and the branch below both see the new state.
			isSliding = !isSliding;
			showUnless(isSliding, enabled(nextMenu),
							 	  enabled(notesMenu),
							 	  enabled(deleteMenu),
							 	  enabled(previousMenu),
							 	  image(slideShowMenu, R.drawable.button_play, R.drawable.button_stop));
			
			if (isSliding) {
				slideShowByThread();
			} else {
				// Stopping by button only clears the flag; the worker sees it at its next loop
				// check or in slideShowHandler, and the menus are rebuilt around the current
				// photo.
				initMenuStatus();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The model must be loaded before the bitmap is decoded below, since getDecodeBitmap reads
		// the photo path from it.
		findModelByIntent(new AccidentPhoto());
		setContentView(R.layout.accident_photo_view);
		
		this.photo 		  = (ImageView) findViewById(R.id.accident_full_Photo);
		this.nextMenu 	  = (ImageView) findViewById(R.id.menu_next);
		this.previousMenu = (ImageView) findViewById(R.id.menu_previous);
		this.slideShowMenu= (ImageView) findViewById(R.id.menu_slide_show);
		this.deleteMenu   = (ImageView) findViewById(R.id.menu_delete);
		this.notesMenu 	  = (ImageView) findViewById(R.id.menu_notes);
		
		this.bitmap 	  = getDecodeBitmap();
		this.lp 		  = photo.getLayoutParams();
		this.photoWidth   = getWindowManager().getDefaultDisplay().getWidth();
		
		// The menu height and the content top are known only after the first layout pass, so the
		// photo area is measured and the photo drawn then.
		nextMenu.post(new Runnable() {
			public void run() {
				// Example: an 800 pixel tall display, a 60 pixel menu and a content top at 70
				// leave 670 pixels for the photo.
				photoHeight = getWindowManager().getDefaultDisplay().getHeight() - nextMenu.getHeight() - getContentViewHeight();
				drawImageView(bitmap);
			}
		});
		with(R.id.menu_delete, deleteMenuOnClickListener);
		with(R.id.menu_next, nextMenuOnClickListener);
		with(R.id.menu_previous, previousMenuOnClickListener);
		with(R.id.menu_notes, notesMenuClickListener);
		with(R.id.menu_slide_show, slideShowMenuOnClickListener);
		// Runs after the model is loaded, since it queries the neighbours of the current photo.
		initMenuStatus();
	}
	
	/**
	 * Fits the bitmap into photoWidth by photoHeight, keeping its aspect ratio, by rewriting the
	 * view's layout params; it needs photoHeight, so it only gives a real size once the posted
	 * runnable has run.
	 */
	private void setPhotoLayout() {
		// compare aspect ratios without integer division
		if ((long) photoWidth * bitmap.getHeight() > (long) bitmap.getWidth() * photoHeight) {
			// Example: a 300x600 bitmap in a 480x730 area gives 288000 > 219000, so the height is
			// held to 730 and the width becomes 300*730/600 = 365.
			lp.height = photoHeight;
			lp.width  = bitmap.getWidth() * photoHeight / bitmap.getHeight();
		} else {
			// Example: a 500x375 bitmap in the same area gives 180000, not above 365000, so the
			// width is 480 and the height 375*480/500 = 360.
			lp.width  = photoWidth;
			lp.height = bitmap.getHeight() * photoWidth / bitmap.getWidth();
		}
		photo.setLayoutParams(lp);
	}
	
	protected int getContentViewHeight() {
		return findViewById(android.R.id.content).getTop();
	}
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it is bound
	 * to the looper of the thread that creates the activity; slide show messages from the worker
	 * therefore run there, where views may be changed.
	 */
	protected Handler loadImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj instanceof AccidentPhoto) {
            	AccidentPhoto accidentPhoto = (AccidentPhoto) msg.obj;
            	setModel(accidentPhoto);
            	bitmap = getDecodeBitmap();
            	drawImageView(bitmap);
            }
            // A what of 1 marks the last photo of the slide show, which ends the show and restores
            // the normal menu state.
            if (msg.what == 1) {
            	isSliding = false;
            	initMenuStatus();
            }
        }
    };
	
	/**
	 * The parameter goes only into the drawable, while setPhotoLayout reads the bitmap field, so
	 * callers assign the field first.
	 */
	private void drawImageView(Bitmap bitmap) {
		setPhotoLayout();
		photo.setTag(getModel().getDisplayInfo());
		photo.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries an Intent causes the current photo to be written back to the
		// repository.
		if (data != null) {
			getRepository(AccidentPhoto.class).insertOrUpdate(getModel());
		}
	}
	
	@Override
	public void right() {
		finish();
	}
	
	private Bitmap getDecodeBitmap() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(getModel().get(R.id.accident_photo_path).toString(), options);
    	// Only the dimensions are read first, then the file is downsampled by its larger side: a
    	// 4000x3000 file gives 8, so about 500x375 is decoded; a side under 1000 gives 0 or 1,
    	// which decode at full size.
    	options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 500;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getModel().get(R.id.accident_photo_path).toString(), options);
	}
	
	private List<AccidentPhoto> getPreviousPhotos() {
		// The current photo itself falls in neither the earlier nor the later list, since PhotoId
		// is compared strictly.
		List<AccidentPhoto> previousPhotos = getRepository(AccidentPhoto.class).findAll(" WHERE AccidentId = '%s' and PhotoId < '%s'", getModel().getLong(R.id.accident_id), getModel().getLong(R.id.accident_photo_id));
		// More than one, as the previous click then moves back one photo; initMenuStatus and the
		// delete, which stay or move forward, override this with any earlier photo.
		showIf(previousPhotos.size() > 1, enabled(previousMenu));
		return previousPhotos;
	}
	
	private List<AccidentPhoto> getNextPhotos() {
		List<AccidentPhoto> nextPhotos = getRepository(AccidentPhoto.class).findAll(" WHERE AccidentId = '%s' and PhotoId > '%s' ", getModel().getLong(R.id.accident_id), getModel().getLong(R.id.accident_photo_id));
		// Same rule as for previous: enabled only when another later photo would remain after
		// moving one step forward.
		showIf(nextPhotos.size() > 1, enabled(nextMenu));
		return nextPhotos;
	}
	
	/**
	 * Starts from the first photo the repository returns for the accident, not from the one shown,
	 * and shows one per second; the worker stops when the list ends or when isSliding is false at
	 * a loop check.
	 */
	protected void slideShowByThread() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<AccidentPhoto> photos = getRepository(AccidentPhoto.class).
						findAll(" WHERE AccidentId = '%s'", getModel().getLong(R.id.accident_id));
				for (Iterator<AccidentPhoto> iterator = photos.iterator(); iterator.hasNext() && isSliding; ) {
					slideShowHandler(iterator);
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						Log.e("AccidentPhotoViewActivity", "Interrupted Exception");
					}
				}
			}
		};
		thread.start();
	}
		
	private void slideShowHandler(Iterator<AccidentPhoto> iterator) {
		if(isSliding) {
			AccidentPhoto accidentPhoto = iterator.next();
			int message = 0;
			// No further element after this one means it is the last, so what is 1 and the handler
			// ends the show; a one-photo list sends 1 straight away.
			if (!iterator.hasNext()) {
				message = 1;
			}
			this.loadImageHandler.obtainMessage(message, accidentPhoto).sendToTarget();
		}
	}
	
	private void initMenuStatus() {
		slideShowMenu.setImageResource(R.drawable.button_play);
		// Both queries enable their button only for more than one photo; the two lines after them
		// re-apply the rule of at least one.
		List<AccidentPhoto> nextPhotos = getNextPhotos();
		List<AccidentPhoto> previousPhotos = getPreviousPhotos();
		showIf(nextPhotos.size() > 0, enabled(nextMenu));
		showIf(previousPhotos.size() > 0, enabled(previousMenu));
		// The slide show needs at least one photo besides the current one.
		showUnless(nextPhotos.size() == 0 && previousPhotos.size() == 0, enabled(slideShowMenu));
		notesMenu.setEnabled(true);
		deleteMenu.setEnabled(true);
	}
}
