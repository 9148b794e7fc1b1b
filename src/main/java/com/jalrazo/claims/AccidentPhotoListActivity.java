/*
 * Shows an accident's stored photos. onCreate loads the model through findModelByIntent and sets
 * the pick layout. The LoadPhotoList task reads the accident's photos off the UI thread, deletes
 * rows whose file is gone, and then makes list match what it read. A progress dialog built through
 * onCreateDialog from the PROGRESS ordinal is shown in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalrazo.claims.domain.AccidentPhoto;
import com.jalrazo.claims.ui.MultiSelectPhotoAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AccidentPhotoListActivity extends
        ValidatingActivity<AccidentPhoto> {
    /**
     * Keeps insertion order and holds no duplicates by the photos' equals, so a reload leaves
     * photos already present in their earlier place.
     */
    protected Set<AccidentPhoto> list;
    protected List<String> containList;
    protected MultiSelectPhotoAdapter.OnPhotoAdapterCheckedListener checkedListener;

    public AccidentPhotoListActivity() {
        super(AccidentPhoto.class);
        list = new LinkedHashSet<AccidentPhoto>();
        containList = new ArrayList<String>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findModelByIntent(new AccidentPhoto());
        setContentView(R.layout.accident_photo_pick_lib);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // The id must be a DialogType ordinal; any other value throws
        // ArrayIndexOutOfBoundsException before the default branch is reached.
        switch (DialogType.values()[id]) {
            case PROGRESS:
                dialog = newProgressDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private ProgressDialog newProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.loading));
        progressDialog.setMessage(getResources().getString(R.string.wait));
        return progressDialog;
    }

    protected class LoadPhotoList extends AsyncTask<Object, Void, Boolean> {
        /**
         * The photos read in the background; list, which the grid draws from, takes them on the UI
         * thread in onPostExecute.
         */
        protected Collection<AccidentPhoto> loaded;

        @Override
        protected void onPreExecute() {
            showDialog(DialogType.PROGRESS.ordinal());
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // params[0] is the accident id, turned into text with String.valueOf and formatted
            // into the where clause.
            Collection<AccidentPhoto> dbList = getRepository(AccidentPhoto.class)
                    .findAll(" WHERE AccidentId = '%s'", String.valueOf(params[0]));
            // Photos whose file no longer exists are dropped from the result, and filterList has
            // already deleted them from the repository.
            dbList.removeAll(filterList(dbList));
            loaded = dbList;
            return true;
        }

        /**
         * Gathers the photos whose path is missing, deletes each one from the repository by id,
         * and returns them; empty input deletes nothing and returns an empty list.
         */
        protected Collection<AccidentPhoto> filterList(Collection<AccidentPhoto> dbList) {
            Collection<AccidentPhoto> deleteList = new ArrayList<AccidentPhoto>();
            for(AccidentPhoto photo : dbList) {
                if(!photo.isPathExist()) {
                    deleteList.add(photo);
                }
            }
            for(AccidentPhoto photo : deleteList) {
                getRepository(AccidentPhoto.class).deleteOne(photo.getId());
            }
            return deleteList;
        }

        /**
         * Photos held in list but absent from dbList, compared by equals.
         */
        protected Collection<AccidentPhoto> getComplement(Collection<AccidentPhoto> dbList) {
            Collection<AccidentPhoto> result = new ArrayList<AccidentPhoto>(list);
            result.removeAll(dbList);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // addAll followed by removing the complement leaves list equal to loaded, and photos
            // already present keep their earlier position. For example, list {A,B} with loaded
            // {B,C} becomes {A,B,C}; the complement is {A}, which leaves {B,C}.
            list.addAll(loaded);
            list.removeAll(getComplement(loaded));
            safelyDismissDialog(DialogType.PROGRESS.ordinal());
        }

    }

}
