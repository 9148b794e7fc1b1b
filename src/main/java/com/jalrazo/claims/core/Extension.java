/*
 * Receives an activity as context; Default stores it and forwards resource and view lookups to it,
 * so setContext must be called first.
 */
package com.jalrazo.claims.core;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public interface Extension {
    void setContext(Activity context);

    public static class Default implements Extension {
        private Activity context;

        public void setContext(Activity context) { this.context = context; }

        public Activity getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public View findViewById(int id) { return getContext().findViewById(id); }
    }
}
