/*
 * Builds a two-step picker dialog in which country names are listed first, and picking one
 * replaces the list with that country's states from the repository. Picking a state writes it into
 * stateText and dismisses the dialog. The cancel button's visibility records the step: visible
 * means countries, gone means states. build must run first, since it creates listAdapter and
 * cancelButton and attaches stateOnClick to stateText's parent, which resets the list to countries
 * and reopens the dialog.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrazo.claims.core.Extension;
import com.jalrazo.claims.core.Repository;
import com.jalrazo.claims.domain.States;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AAAStateFieldBuilder extends Extension.Default {

    /**
     * Backing list for the adapter; it is refilled in place and the adapter notified, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private final List<String> stateNamelist = new ArrayList<String>();
    protected View.OnClickListener stateOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each opening starts over at the country step, even after an earlier state pick.
            initialStateList();
            listAdapter.notifyDataSetChanged();
            cancelButton.setVisibility(View.VISIBLE);
            getContext().showDialog(DialogType.STATE_DIALOG.ordinal());
            }
    };
    private ArrayAdapter<String> listAdapter;
    private TextView stateText;
    private Repository<States> repository;

    public AAAStateFieldBuilder(TextView stateText, Repository<States> repository) {
        this.stateText = stateText;
        this.repository = repository;
    }

    public Dialog build() {
        initialStateList();
        final Dialog listDialog = new Dialog(getContext(), R.style.dialog);
        listDialog.getWindow().setContentView(R.layout.state_dialog);
        ListView dialogListView = (ListView) listDialog.findViewById(R.id.state_list);
        cancelButton = (Button) listDialog.findViewById(R.id.dialog_button);
        listAdapter = new ArrayAdapter<String>(getContext(), R.layout.state_list_views, stateNamelist);
        prepareDialogForListSelect(listDialog, listAdapter, dialogListView,cancelButton);
        ((ViewGroup) stateText.getParent())
                .setOnClickListener(stateOnClick);
        return listDialog;
    }
    private Button cancelButton;
    public void prepareDialogForListSelect(final Dialog listDialog, final ArrayAdapter<String> listAdapter, final ListView dialogListView, final Button cancelButton) {
        // Without a list view nothing is wired, not even the cancel button.
        if (dialogListView != null) {
            dialogListView.setAdapter(listAdapter);
            dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
                    AAAStateFieldBuilder.this.setListClick(listDialog, cancelButton, listAdapter, view, index);
                }
            });
            if (cancelButton != null)
                cancelButton.setOnClickListener(cancelOnClick);
        }
    }

    public View.OnClickListener cancelOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ((NavigationActivity)getContext()).safelyDismissDialog(DialogType.STATE_DIALOG.ordinal());
        }
    };

    public void findStateByCountyPosition(int index) {
        States states = new States();
        // The tapped list position indexes the country_code array, so it must line up with
        // country_name; position 2 picks the third code.
        states.set(R.id.country_code, getResources().getStringArray(R.array.country_code)[index]);
        List<States> stateList = repository.findAll(states.addCriteriaByCountryCode());
        // The list is cleared only after the query returns, so a query that throws leaves the
        // countries shown.
        stateNamelist.clear();
        for (States state : stateList) {
            stateNamelist.add(state.get(R.id.state).toString());
        }
    }


    private void initialStateList() {

        stateNamelist.clear();
        stateNamelist.addAll(Arrays.asList(getResources().getStringArray(R.array.country_name)));

    }


    public void setListClick(Dialog listDialog, Button cancelButton, ArrayAdapter<String> listAdapter, View view, int index) {
        // A gone cancel button means the state step, so the tapped text is copied and the dialog
        // closes; otherwise this is the country step, so cancel is hidden and that country's
        // states are loaded and shown.
        if (cancelButton.getVisibility() == View.GONE) {
            if (view instanceof TextView) {
                this.stateText.setText(((TextView) view).getText());
            }
            ((NavigationActivity)getContext()).safelyDismissDialog(DialogType.STATE_DIALOG.ordinal());
        } else {
            cancelButton.setVisibility(View.GONE);
            findStateByCountyPosition(index);
            listAdapter.notifyDataSetChanged();
        }
    }

}
