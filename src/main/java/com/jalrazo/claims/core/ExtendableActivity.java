/*
 * Looks up shared objects by class in one static map used by every activity in the process. On a
 * miss, it creates an instance of the requested class so that its static initialiser runs, which
 * is expected to call one of the register methods. An Extension is handed the requesting activity
 * as its context on each lookup, and a repository is given this activity's resources.
 */
package com.jalrazo.claims.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ExtendableActivity extends Activity {
    private static final Map<Class<?>, Object> EXTENSIONS = new HashMap<Class<?>, Object>();

    public  <T> T as(Class<T> klass) {
        final Object instance = get(klass);
        // A shared Extension keeps the context of whichever activity last asked for it.
        return (T) (instance instanceof Extension ? withContext((Extension) instance) : instance);
    }

    public <T extends Extension> T withContext(T instance) {
        instance.setContext(this);
        return instance;
    }

    /**
     * Requires a repository to be registered under klass, either beforehand or by its static
     * initialiser.
     */
    public <D extends DomainObject> Repository<D> getRepository(Class<D> klass) {
        final Repository<D> result = (Repository<D>) get(klass);
        result.setResources(getResources());
        return result;
    }

    public static <D extends DomainObject> void register(Class<D> klass, Repository<D> extension) {
        EXTENSIONS.put(klass, extension);
    }

    public static <T extends Extension> void register(Class<T> klass, Extension extension) {
        EXTENSIONS.put(klass, extension);
    }

    public static <T> void registerAny(Class<T> klass, T instance) {
        EXTENSIONS.put(klass, instance);
    }

    private Object get(Class<?> klass) {
        if (!EXTENSIONS.containsKey(klass))
            triggerStaticBlockOf(klass);
        return EXTENSIONS.get(klass);
    }

    private void triggerStaticBlockOf(Class<?> klass) {
        try {
            // The new instance is discarded; the call only forces class initialisation. Failures
            // are logged, and get then returns whatever the map holds, possibly null.
            klass.newInstance();
        } catch (InstantiationException e) {
            Log.e("", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("", e.toString());
        }
    }

    /**
     * The view must exist in the current layout.
     */
    protected View with(int id, View.OnClickListener onClick) {
        View result = findViewById(id);
        result.setOnClickListener(onClick);
        return result;
    }
}
