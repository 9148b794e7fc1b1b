/*
 * Lets a holder receive the Resources it needs for lookups.
 */
package com.jalrazo.claims.core;

import android.content.res.Resources;

public interface Resourceful {
    void setResources(Resources resources);
}
