/*
 * Pushes a model's fields, singly or as a set, into some target.
 */
package com.jalrazo.claims.core;

import java.util.Set;

public interface ModelBinder {
    void bind(DomainObject model, int field);
    void bind(DomainObject model, Set<Integer> fields);
}
