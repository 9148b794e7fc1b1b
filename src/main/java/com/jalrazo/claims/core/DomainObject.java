/*
 * Keeps a record's fields as text keyed by integer field ids, in the order they were first set,
 * and computes derived fields from formats over other fields each time they are read. Fields can
 * be copied to and from another object, an Intent or a Bundle, and listed as a positional string
 * array. Registered validators fill a map of field id to error message. Registered lookups turn a
 * stored number into a label from a string-array resource, but only after setResources has been
 * called. The id is held apart from the fields until setIdField moves it into one of them.
 */
package com.jalrazo.claims.core;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.jalrazo.claims.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class DomainObject {
    /**
     * Marks an object that has not been saved; inserted() compares the id against it.
     */
    protected static final long NEW_ID = -1L;
    public static final String ID_KEY = "model_id";

    public static final String VALUES_KEY = "model_values";

    /**
     * Insertion order fixes the positions used by getValues and setValues; every value stored here
     * passes through set(int, CharSequence) and so is a String.
     */
    private final Map<Integer, CharSequence> values = new LinkedHashMap<Integer, CharSequence>();
    /**
     * Derived fields are not in getFields, so copying, bundling, equality and getValues all leave
     * them out.
     */
    private final Map<Integer, Derive> derivedValues = new HashMap<Integer, Derive>();

    private final Collection<Validator> validators = new ArrayList<Validator>();
    /**
     * Maps a field id to the string-array resource holding its labels.
     */
    private final Map<Integer, Integer> lookups = new HashMap<Integer, Integer>();
    private Resources resources = null;

    public Id id = new SingletonId();

    /**
     * Each listed field is set to the empty string, which registers it and fixes its position.
     */
    protected DomainObject(int... fields) {
        for(int field : fields)
            clear(field);
    }

    /**
     * From here on the id is stored as text in idField, so it is copied, bundled and compared with
     * the other fields. It is set to NEW_ID at once, so getValue has "-1" to parse instead of a
     * missing value.
     */
    protected void setIdField(final int idField){
        this.id = new Id() {
            @Override public void setValue(long value) { DomainObject.this.set(idField, "" + value); }
            @Override public long getValue() { return Long.parseLong(DomainObject.this.get(idField).toString()); }
        };
        this.id.setValue(NEW_ID);
    }

    protected void resetValidators() { this.validators.clear(); }

    public void setResources(Resources resources) { this.resources = resources; }

    public Resources getResources() {
        if (resources == null)
            throw new IllegalStateException("setResources before invoking getResources");
        return this.resources;
    }

    /**
     * A derived field wins over a stored value with the same id; an unknown field gives null.
     */
    public CharSequence get(int field) {
        return derivedValues.containsKey(field)
                ? derivedValues.get(field).derive()
                : values.get(field);
    }

    /**
     * Reads only the stored value, not a derived one; an empty (cleared) field throws
     * NumberFormatException.
     */
    public int getInt(int field) {
        return Integer.parseInt(values.get(field).toString());
    }

    public long getLong(int field) {
        return Long.parseLong(get(field).toString());
    }

    public final void set(int field, int value) {
        this.set(field, "" + value);
    }

    public final void set(int field, long value) {
        this.set(field, "" + value);
    }

    public final void set(int field, CharSequence value) {
        // String concatenation turns a null value into the text "null".
        values.put(field, "" + value);
    }

    /**
     * Each source field goes through lookup, so a field with a lookup shows its label. For
     * derivedAddress with "1 Main", "", "Town", "CA" the result is "1 Main  Town CA": trim removes
     * only outer spaces.
     */
    protected void derived(int field, final String format, final int... fields) {
        derivedValues.put(field, new Derive() {
            @Override
            public CharSequence derive() {
                final Object[] args = new String[fields.length];
                int i = 0;
                for (int each : fields)
                    args[i++] = DomainObject.this.lookup(each);
                return String.format(format, args).trim();
            }
        });
    }

    public Set<Integer> getFields() {
        return values.keySet();
    }

    public String[] getValues() {
        String[] result = new String[getFields().size()];
        int i = 0;
        for (Integer field : getFields())
            result[i++] = values.get(field).toString();
        return result;
    }

    /**
     * Assigns by position in field order; the array needs at least one entry per field.
     */
    public void setValues(String[] values) {
        int i = 0;
        Log.d("Values", "Values Count: "+ values.length);
        Log.d("Values", "Fields Count: "+ getFields().size());
        for (Integer field : getFields())
            set(field, values[i++]);
    }

    public final void clear(int field) {
        set(field, "");
    }

    /**
     * setId runs last because a field-backed id would be left as "", which getId cannot parse.
     */
    public void clearAll() {
        for (Integer key : getFields())
            clear(key);
        setId(NEW_ID);
    }

    public void bindAll(ModelBinder binder) {
        bindEditable(binder);
        bindDerived(binder);
    }

    private void bindDerived(ModelBinder binder) {
        binder.bind(this, derivedValues.keySet());
    }

    public void bindEditable(ModelBinder binder) {
        binder.bind(this, values.keySet());
    }

    protected DomainObject registerValidator(Validator validator) {
        validators.add(validator);
        return this;
    }

    /**
     * An empty map means the object is valid; entries keep the order in which validators ran.
     */
    public Map<Integer, CharSequence> validationErrors() {
        Map<Integer, CharSequence> errors = new LinkedHashMap<Integer, CharSequence>();
        for(Validator validator : validators)
            validator.validate(this, errors);
        return errors;
    }

    @Override public boolean equals(Object obj) {
        return obj instanceof DomainObject && ((DomainObject)obj).values.equals(this.values);
    }

    @Override public int hashCode() {
        return values.hashCode();
    }

    @Override public String toString() {
        return values.toString();
    }

    protected void registerLookup(int view, int stringArray) {
        lookups.put(view, stringArray);
    }

    /**
     * With resources and a registered lookup, the stored value is an index: a stored "2" gives the
     * third string of the array.
     */
    public CharSequence lookup(int viewId) {
        return resources == null
                ? get(viewId)
                : lookups.containsKey(viewId)
                ? resources.getStringArray(lookups.get(viewId))[getInt(viewId)]
                : get(viewId);
    }

    public boolean getBoolean(int field) {
        // Only "0" and "1" are accepted; any other number is out of the array's bounds.
        return new boolean[] {false, true}[getInt(field)];
    }

    public String getYesOrNo(int field) {
        return new String[] { "No", "Yes" }[getInt(field)];
    }

    protected final void set(int field, boolean value) {
        set(field, value ? 1 : 0);
    }

    public void setBoolean(int field, boolean value) {
        set(field,value);
    }

    public final void setId(long id) { this.id.setValue(id); }
    public final long getId() { return this.id.getValue(); }
    public boolean inserted() { return getId() != NEW_ID; }

    public <T extends DomainObject> T copyTo(T model) {
        // Copies only the fields the target already has, and skips fields with a null value here;
        // derived values count because get is used.
        for (int id : model.getFields())
            if (get(id) != null) model.set(id, get(id));
        return model;
    }

    /**
     * Every source field is copied, including ones this object did not have, which are then added
     * at the end.
     */
    public void copyFrom(DomainObject model) {
        for (Integer field : model.getFields())
            set(field, model.get(field));
    }

    public void copyFrom(Intent intent) {
        copyFrom(intent.getExtras());
    }

    public void copyFrom(Bundle values) {
        if (values == null) return;
        for (Integer field : getFields()) {
            // Bundle keys are the field id in hex, so field 0x7f0a0012 is stored under "7f0a0012";
            // keys that are absent leave the field unchanged.
            String name = Integer.toHexString(field);
            if (values.containsKey(name)) set(field, values.getString(name));
        }
    }

    public Intent copyTo(Intent intent) {
        intent.putExtras(copyTo(new Bundle()));
        return intent;
    }

    public Bundle copyTo(Bundle values) {
        for (Integer field : getFields()) {
            String name = Integer.toHexString(field);
            values.putCharSequence(name, get(field));
        }
        return values;
    }

    public Object[] asRow(int i) { return new Object[0]; }

    private static interface Derive { CharSequence derive(); }

    private static interface Id {
        void setValue(long value);
        long getValue();
    }

    /**
     * Holds the id in memory until setIdField replaces it.
     */
    private static final class SingletonId implements Id {
        private long value = DomainObject.NEW_ID;
        @Override public void setValue(long value) { this.value = value; }
        @Override public long getValue() { return value; }
    }

    protected void derivedAddress() {
        derived(R.id.address, "%1$s %2$s %3$s %4$s",
                R.id.address_line1,
                R.id.address_line2,
                R.id.address_city,
                R.id.address_state);
    }
}
