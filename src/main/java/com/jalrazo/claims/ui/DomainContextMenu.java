package com.jalrazo.claims.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrazo.claims.R;
import com.jalrazo.claims.core.DomainObject;

/**
 * Builds on RowBuilder to list domain objects, with a long-press menu for deleting a row.
 * makeAdapter registers the menu. onContextItemSelected stores the chosen model's id and shows a
 * confirm dialog. onCreateDialog builds that dialog, and OK calls doDelete with the stored id and
 * then reloads. The activity must pass its onContextItemSelected and onCreateDialog calls through
 * to this object, because the id is saved between those two steps. A list observer updates the add
 * button's background on each data change.
 */
public abstract class DomainContextMenu<D extends DomainObject> extends RowBuilder<D> implements View.OnCreateContextMenuListener {

	private final int deleteMenu;
	private final int deleteConfirmMessage;
	private final int deleteConfirmDialog;
	private long modelId;
	private final int addButtonId;

	public DomainContextMenu(int deleteConfirmMessage,int listViewId,int addButtonId) {
		super(listViewId);
		this.deleteConfirmMessage = deleteConfirmMessage;
		// Ids come from a counter shared by every instance, so two instances never share menu or
		// dialog ids: the first gets 0 and 1, the second 2 and 3.
		this.deleteMenu = nextUnqiueId();
		this.deleteConfirmDialog = nextUnqiueId();
		this.addButtonId = addButtonId;
	}

	public ListView makeAdapter(int layout, int ... fields) {
		ListView result = super.makeAdapter(layout, fields);
		result.setOnCreateContextMenuListener(this);
		return result;
	}

	private static int uniqueId = 0;
	
	private static int nextUnqiueId() {
		return uniqueId ++;
	}
	
	protected DataSetObserver makeObserver() {
        return new ListObserver() {
            public void onChanged() {
                super.onChanged();
                 
                // Run on every data change, so the add button's look follows whether the list is
                // empty.
                Toggler.showIf(modelList.isEmpty(), 
                                         Toggler.background(findViewById(addButtonId), R.drawable.selector, R.drawable.selectorcontact3));
            }
        };
    }
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// asRow takes a row number counted from 1, hence position+1; the first field of that row
		// becomes the menu title.
		CharSequence title = (CharSequence)modelList.get(info.position).asRow(info.position+1)[0];
		menu.add(0, deleteMenu, 0, R.string.menu_delete);
		menu.setHeaderIcon(android.R.drawable.ic_menu_more);
		menu.setHeaderTitle(title);
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Catch deletions of model selected from context menu
		boolean handled = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

		if (item.getItemId() == deleteMenu) {
			// The id is saved here because the dialog callback gets no list position.
			modelId = modelList.get(info.position).getId();
			getContext().showDialog(deleteConfirmDialog);
			handled = true;
		}

		return handled;
	}

	/**
	 * Implement in order to actually delete the model from persisted storage when deletion is confirmed
	 */
	abstract public void doDelete(long modelId);

	public Dialog onCreateDialog(int id) {
		// Handle delete by showing dialog telling user to confirm
		Dialog dialog = null;
		// Returns null for any other id.
		if (id == deleteConfirmDialog) {
			dialog = new AlertDialog.Builder(getContext())
					.setTitle(R.string.dialog_confirm_delete_title)
					.setMessage(deleteConfirmMessage)
					.setNegativeButton("Cancel", null)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doDelete(modelId);
							// Reloading after the delete refreshes the list and sets off the
							// observer above.
							load();
						}
					})
					.create();
		}
		return dialog;
	}
}
