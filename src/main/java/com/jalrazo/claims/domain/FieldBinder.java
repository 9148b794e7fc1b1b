/*
 * Lets a binder handle a set of field ids by calling its single-field bind once per id, leaving
 * the per-field work to subclasses.
 */
package com.jalrazo.claims.domain;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.Extension;
import com.jalrazo.claims.core.ModelBinder;

import java.util.Set;

public abstract class FieldBinder extends Extension.Default implements ModelBinder {

    /**
     * Fields are bound in the set's iteration order; an empty set binds nothing.
     */
    @Override
    public void bind(DomainObject model, Set<Integer> fields) {
        for(int field : fields)
            bind(model, field);
    }

    @Override
    public abstract void bind(DomainObject model, int field);
}
