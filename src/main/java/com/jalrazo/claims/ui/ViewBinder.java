/*
 * Binds model fields to views, treating each field number as a view id; fields without a matching
 * view are skipped, and skipping() wraps a binder so that it ignores one field.
 */
package com.jalrazo.claims.ui;

import android.view.View;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.domain.FieldBinder;

public abstract class ViewBinder extends FieldBinder {
    
    @Override
    public void bind(DomainObject model, int field) {
        View view = getContext().findViewById(field);
        if (view != null) {
            bindToView(model, field, view);
        } 
    }

    public ViewBinder skipping(final int skipField) {
        return new ViewBinder() {

            @Override
            public void bind(DomainObject model, int field) {
                if (skipField != field) {
                    // Delegates to the outer binder's bind, so the lookup uses the outer binder's
                    // context, not the wrapper's.
                    ViewBinder.this.bind(model, field);
                }
            }

            @Override
            public void bindToView(DomainObject model, int field, View view) {
                ViewBinder.this.bindToView(model, field, view);
            }

        };
    }

    public abstract void bindToView(DomainObject model, int field, View view);
}
