/*
 * Static helpers that turn a boolean into view state. showIf sets VISIBLE or GONE on each view.
 * The adapter methods return throwaway views whose setVisibility is overridden to apply some other
 * effect to a wrapped view. Passing them to showIf or showUnless therefore toggles enabled state,
 * focus, colour, background, image or IME action instead of visibility.
 */
package com.jalrazo.claims.ui;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class Toggler {
  
    private Toggler() {};
    
    public static boolean showIf(boolean visible, View... views) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View each : views) {
            // Null entries are skipped, which lets the adapters below return null for a null view.
            if (each != null) {
                each.setVisibility(visibility);
            }
        }
        return visible;
    }
    
    public static boolean changeTextColorIf(boolean colorful, TextView... textviews) {
    	// Unlike showIf, every entry here must be non-null.
    	for (TextView each : textviews) {
    		each.setTextColor(colorful? Color.rgb(60, 85, 166) : Color.BLACK);
    	}
    	return colorful;
    }
   
    public static void showUnless(boolean hidden, View... views) {
        showIf(!hidden, views);
    }
    
    public static View not(final View view) {
        return new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                // Any value other than VISIBLE, including GONE and INVISIBLE, makes the wrapped
                // view VISIBLE; so showIf(true, not(v)) hides v.
                view.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        };
    }
    
    public static View imeOptions(final View view) {
        // The wrapped view must be an EditText; showing maps to the Done action and hiding to
        // Next.
        return view == null ? null : new View(view.getContext()) {
            
            @Override
            public void setVisibility(int visibility) {
                if (visibility == View.VISIBLE) {
                    ((EditText) view).setImeOptions(EditorInfo.IME_ACTION_DONE);
                } else {
                    ((EditText) view).setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
            }
        };
    }

    public static View background(final View view, final int trueBg, final int falseBg) {
        return view == null ? null : new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                int res = visibility == View.VISIBLE ? trueBg : falseBg;
                // getResources comes from the wrapper view, which shares the wrapped view's
                // context.
                view.setBackgroundDrawable(getResources().getDrawable(res));
            }
        };
    }

    public static ImageView image(final ImageView imageView, final int trueBg, final int falseBg) {
        // Returns an ImageView rather than a View, but only its setVisibility override matters.
        return imageView == null ? null : new ImageView(imageView.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                int res = visibility == View.VISIBLE ? trueBg : falseBg;
                imageView.setImageResource(res);
            }
        };
    }

    public static View enabled(final View view) {
        return new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                view.setEnabled(visibility == View.VISIBLE);
            }
        };
    }

    public static View focusable(final View view) {
        return new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                // Both plain and touch-mode focusability follow the flag.
                view.setFocusable(visibility == View.VISIBLE);
                view.setFocusableInTouchMode(visibility == View.VISIBLE);
            }
        };
    }

    public static View invisible(final View view) {
        return new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
                // Hides with INVISIBLE instead of GONE, so the view keeps its space in the layout.
                view.setVisibility(visibility == View.VISIBLE ?
                        View.VISIBLE : View.INVISIBLE);
            }
        };
    }

    // 可见时文字为蓝色，否则为黑色
    public static View color(final View view) {
        return new View(view.getContext()) {
            @Override
            public void setVisibility(int visibility) {
            	// Views that are not TextViews are left unchanged.
            	if (view instanceof TextView) {
            		((TextView)view).setTextColor(visibility == View.VISIBLE ? Color.rgb(60, 85, 166) : Color.BLACK);
            	}
            }
        };
    }
}
