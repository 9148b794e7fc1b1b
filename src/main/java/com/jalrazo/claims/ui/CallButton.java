/*
 * When clicked, starts a phone call to a number taken from the first CallButton styled attribute.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.jalrazo.claims.R;

public class CallButton extends Button {
    private String telePhone;

    public CallButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CallButton);
        // The number is read once at construction, and the attributes are then recycled.
        telePhone = typedArray.getString(0);
        setOnClickListener(onClickListener);
        typedArray.recycle();
    }
    
    OnClickListener onClickListener = new OnClickListener() {
        
        public void onClick(View v) {
            // ACTION_CALL dials at once rather than opening the dialer, and it needs the
            // CALL_PHONE permission.
            getContext().startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + telePhone)));
        }
    };
   
}
