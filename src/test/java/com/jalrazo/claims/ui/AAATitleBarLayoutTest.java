/*
 * Robolectric test that builds a title bar with three plain text views and measures it. It passes
 * if onMeasure and the centering code finish without an exception.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.text.TextPaint;
import android.widget.TextView;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AAATitleBarLayoutTest {
    private AAATitleBarLayout titleBarLayout;
    @Before
    public void setup() {
        titleBarLayout = new AAATitleBarLayout(RuntimeEnvironment.getApplication(), null);
        // No child has the id left_title_view, so the width-shrinking step in onMeasure is
        // skipped.
        MyTextView lt = new MyTextView(RuntimeEnvironment.getApplication());
        MyTextView rt =  new MyTextView(RuntimeEnvironment.getApplication());
        MyTextView mt = new MyTextView(RuntimeEnvironment.getApplication());
        titleBarLayout.addView(lt);
        titleBarLayout.addView(rt);
        titleBarLayout.addView(mt);
    }
    @Test
    public void testOnMeasure() {
        // No assertions; only the measuring and padding code path is exercised.
        titleBarLayout.onMeasure(0, 0);
    }
    
    class MyTextView extends TextView {

        public MyTextView(Context context) {
            super(context);
        }

        /**
         * Returns a new TextPaint, so measureText runs on a default paint.
         */
        public TextPaint getPaint() {
            return new TextPaint();
        }
        
        
    }

}
