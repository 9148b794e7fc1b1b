/*
 * Centers the title text across the whole bar, whatever the widths of the views on either side.
 * onMeasure first shrinks the view with id left_title_view to its text width plus 2, then measures
 * as usual, then sets the padding of the third child from the measured widths. The layout needs at
 * least three children: child 0 on the left, child 1 on the right and child 2 a TextView for the
 * title.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.claims.R;

public class AAATitleBarLayout extends RelativeLayout {

    public AAATitleBarLayout(Context context, AttributeSet attrs) {   
        super(context, attrs);
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        
        
        TextView titleView = (TextView) findViewById(R.id.left_title_view);
        if(titleView != null) {
            ViewGroup.LayoutParams layoutP = titleView.getLayoutParams();
            // The 2 extra pixels give a small margin over the width of the text as measured.
            layoutP.width = (int) titleView.getPaint().measureText(titleView.getText().toString())+2;
            titleView.setLayoutParams(layoutP);
        }
        // The alignment below reads measured widths, so it must run after the parent has measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        alignTitleToCenter();
    }

    private void alignTitleToCenter() {
        int left = getChildAt(0).getMeasuredWidth();
        int right = getChildAt(1).getMeasuredWidth();
       
        TextView tv = (TextView) getChildAt(2);
        

        int middle = tv.getMeasuredWidth();
        
        float text = tv.getPaint().measureText(tv.getText().toString());
       
        // Worked example: left 100, right 50, middle 300, text 120 gives a total of 450 and
        // (450-120)/2 = 165; paddingLeft = 65 and paddingRight = 115, so the text starts 165 from
        // the bar's left edge and sits centered.
        int paddingLeft = (int) ((left+middle+right-text)/2) - left;
       
        int paddingRight =(int) ((left+middle+right-text)/2) - right;
        
      
        // With both side views present, the left padding is at least 5 and the right is fixed at
        // 5. With only a right view, the text is right-aligned against its padding. With neither,
        // both computed paddings are used.
        if (left > 0) {
            if (right > 0) {
                setPaddingLeft(tv, Math.max(paddingLeft, 5));
                setPaddingRight (tv, 5);
            }
            else {
                setPaddingLeft(tv, Math.max(paddingLeft, 5));
                setPaddingRight (tv, 0);
            }
        } 
        else {
            if (right > 0) { 
                
                tv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                setPaddingRight (tv, Math.max(paddingRight, 5));
                setPaddingLeft(tv, 0);
            } 
            else {
                setPaddingLeft(tv, paddingLeft);
                setPaddingRight(tv, paddingRight);
            }
        }

    }

    /**
     * This helper and the next change one side of the padding and keep the other three sides.
     */
    private void setPaddingLeft(TextView tv, int paddingLeft) {
        tv.setPadding(paddingLeft, 
                      tv.getPaddingTop(), 
                      tv.getPaddingRight(),
                      tv.getPaddingBottom());
    }
    
    private void setPaddingRight(TextView tv, int paddingRight ) {
        tv.setPadding(tv.getPaddingLeft(),
                      tv.getPaddingTop(),
                      paddingRight,
                      tv.getPaddingBottom());
    }
}
