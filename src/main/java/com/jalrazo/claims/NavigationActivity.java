/*
 * Base activity for screens that edit one domain object of type D: it loads that object from a
 * repository by a model_id in the launching intent, or builds it from the intent's extras, binds
 * it to and from the views, and saves it back. Outgoing starts are routed through
 * startActivityForResult, so the current title travels as the previous_title extra and each
 * child's returned data can be merged into the model in onActivityResult. It also supplies an
 * options menu of fixed top-level screens, dialog lookup by DialogType ordinal, scroll and click
 * helpers, and screen-size arithmetic for sizing layouts.
 */
package com.jalrazo.claims;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.jalrazo.claims.core.DomainObject;
import com.jalrazo.claims.core.ExtendableActivity;
import com.jalrazo.claims.ui.ModelToView;
import com.jalrazo.claims.ui.StartActivityByTag;
import com.jalrazo.claims.ui.ViewToModel;

public abstract class NavigationActivity<D extends DomainObject> extends
		ExtendableActivity {

	/**
	 * Built by subclasses; onCreateDialog returns these prebuilt dialogs for the state and date
	 * ids instead of creating new ones.
	 */
	protected Dialog stateDialog;
	protected Dialog dateDialog;
	/**
	 * Set only through setModel, which also hands the object the activity's resources; null until
	 * a subclass calls findModelByIntent, loadModelToView or setModel.
	 */
	private D model = null;
	/**
	 * With FINISH_BY_CHILD_RESULT as the result code, this request code makes onActivityResult
	 * pass the child's data up and finish this activity as well.
	 */
	public static final int FINISH_BY_CHILD_REQUEST = 1234;
	protected static final int FINISH_BY_CHILD_RESULT = 12345;
	/**
	 * Registered with this activity's context; setContentView forwards each layout id to it so it
	 * works on the same views.
	 */
	protected StartActivityByTag startActivityByTag = this
			.withContext(new StartActivityByTag());
	final StateOnSelect stateOnSelect = new StateOnSelect();
	private Class<D> modelClass;

	protected NavigationActivity(Class<D> modelClass) {
		this.modelClass = modelClass;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set, so subclasses call
		// setContentView only after this super call.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		startActivityByTag.setContentView(layoutResID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog ids are DialogType ordinals: the two prebuilt dialogs are returned directly, any
		// other ordinal builds its dialog through its enum constant, and the platform is asked
		// only when that yields null.
		if (id == DialogType.STATE_DIALOG.ordinal()) {
			dialog = stateDialog;
		} else if (id == DialogType.DATE_DIALOG.ordinal()) {
			dialog = dateDialog;
		} else {
			DialogType[] types = DialogType.class.getEnumConstants();
			dialog = types[id].createDialog(this);
			if (dialog == null) {
				dialog = super.onCreateDialog(id);
			}
		}
		return dialog;
	}

	public void startActivity(Intent intent) {
		// Every plain start becomes a start for result with a fixed code, so onActivityResult
		// receives each child's returned data.
		startActivityForResult(intent, 5566);
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		setIntentExtra(intent);
		super.startActivityForResult(intent, requestCode);
	}

	protected void setIntentExtra(Intent intent) {
		// While this screen is finishing, the child should not return to it, so the title this
		// screen was itself given is passed on instead of its own.
		if (this.isFinishing()) {
			setPreviousTitle(intent,
					getIntent().getStringExtra("previous_title"));
		} else {
			setPreviousTitle(intent, this.getTitle());
		}
	}

	protected void setPreviousTitle(Intent intent, CharSequence value) {
		// Intents for the home screen carry no previous title; any intent passed here must have an
		// action set.
		if (!intent.getAction().equals(".AccidentAssist")) {
			intent.putExtra("previous_title", value);
		}
	}

	/**
	 * Returns true when the intent carried a model_id and the model was read from the repository;
	 * otherwise it fills defaultValue from the intent's extras, adopts it and returns false, which
	 * subclasses use to tell a new record from a stored one.
	 */
	protected boolean findModelByIntent(D defaultValue) {
		boolean found;
		if (getIntent().hasExtra("model_id")) {
			long id = getIntent().getExtras().getLong("model_id");
			setModel(getRepository(modelClass).findOne(id));
			found = true;
		} else {
			defaultValue.copyFrom((getIntent()));
			setModel(defaultValue);
			found = false;
		}
		return found;
	}

	protected void loadModelToView() {
		// Replaces any current model with the repository's single stored record before binding all
		// its fields into the views.
		setModel(getRepository(modelClass).findOne());
		model.bindAll(this.as(ModelToView.class));
	}

	protected void saveModel() {
		// Only editable fields are read back from the views before the insert-or-update.
		model.bindEditable(this.as(ViewToModel.class));
		getRepository(modelClass).insertOrUpdate(model);
	}

	@SuppressWarnings("unchecked")
	protected <T> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	protected D getModel() {
		return model;
	}

	protected void setModel(D model) {
		this.model = model;
		// model must be non-null, since setResources is called on it at once.
		model.setResources(getResources());
	}

	protected void hideSoftInput() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getCurrentFocus() != null) {
			((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							0);
		}
	}

	public void safelyDismissDialog(int id) {
		// dismissDialog throws IllegalArgumentException for a dialog that was never shown; that
		// case is only logged.
		try {
			dismissDialog(id);
		} catch (IllegalArgumentException e) {
			Log.e("Dialog", e.getMessage(), e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// All items share order 0, so they appear in the order added; each intent brings an
		// existing instance of that screen to the front instead of stacking a new one.
		int order = 0;
		menu.add(Menu.NONE, 0, order, "Home").setIntent(
				getRecorderActivityToFront(".AccidentAssist"));
		menu.add(Menu.NONE, 1, order, "Accident").setIntent(
				getRecorderActivityToFront(".Accident"));
		menu.add(Menu.NONE, 2, order, "My Profile").setIntent(
				getRecorderActivityToFront(".MyProfile"));
		menu.add(Menu.NONE, 3, order, "AAA Services").setIntent(
				getRecorderActivityToFront(".AAAServices"));
		menu.add(Menu.NONE, 4, order, "More").setIntent(
				getRecorderActivityToFront(".More"));
		return true;
	}

	private Intent getRecorderActivityToFront(String action) {
		Intent intent = new Intent(action);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return intent;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean onMenuItemSelected;
		// Items without an intent get default handling; menu intents are started through the
		// superclass, skipping setIntentExtra, so the previous title is always Home and a fixed
		// request code is used.
		if (item.getIntent() == null) {
			onMenuItemSelected = super.onMenuItemSelected(featureId, item);
		} else {
			setPreviousTitle(item.getIntent(), "Home");
			super.startActivityForResult(item.getIntent(), 5566);
			onMenuItemSelected = true;
		}
		return onMenuItemSelected;
	}

	protected Handler.Callback scrollOnMessage(final int id) {
		return new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				((ScrollView) findViewById(id)).fullScroll((Integer) msg.obj);
				return true;
			}
		};
	}

	protected Handler.Callback scrollOnMessageTo(final int id) {
		return new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				((ScrollView) findViewById(id)).scrollTo(msg.arg1, msg.arg2);
				// Scrolls to x = arg1, y = arg2; returning false lets the Handler's own
				// handleMessage run as well.
				return false;
			}
		};
	}

	protected View.OnClickListener showDialogOnclick(final int dialog) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(dialog);
			}
		};
	}

	protected View.OnClickListener showDialogOnclick(Enum<?> e) {
		// Uses the enum's ordinal as the dialog id, matching the ids onCreateDialog expects.
		return showDialogOnclick(e.ordinal());
	}

	/**
	 * Launches the action stored in the clicked view's tag with the given id as the id extra; an
	 * id of -1 makes the click do nothing.
	 */
	protected class StartActivityByTagAndId extends StartActivityByTag {
		private Long id;

		public StartActivityByTagAndId(Long id, int... viewIds) {
			super(viewIds);
			this.id = id;
		}

		public void onClick(View v) {
			if (id != -1) {
				Intent intent = new Intent(v.getTag().toString());
				intent.putExtra("id", id);
				v.getContext().startActivity(intent);
			}
		}
	}

	/**
	 * Opens the web page screen, or another given action, with the url as extra; the one intent is
	 * reused on each click and goes through this activity's startActivity, so previous_title is
	 * set each time.
	 */
	final class ViewWebPageButtonClickListener implements View.OnClickListener {
		private final Intent intent;

		public ViewWebPageButtonClickListener(String url) {
			this(url, ".WebPage");
		}

		public ViewWebPageButtonClickListener(String url, String action) {
			this.intent = new Intent(action);
			intent.putExtra("url", url);
		}

		@Override
		public void onClick(View v) {
			startActivity(intent);
		}

	}

	public class VehicleMakeModelOnClickListener implements
			View.OnClickListener {
		private String action;

		public VehicleMakeModelOnClickListener(String action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			// Opens the vehicle make picker, telling it through resultAction which screen the
			// choice is for; the result arrives in the subclass's onActivityResult.
			Intent intent = new Intent(".VehicleMake");
			intent.putExtra("resultAction", action);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * When a state is chosen, the view values are first copied into the model, then every bound
	 * view except the licensed-state field is refreshed from the model.
	 */
	public class StateOnSelect implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			getModel().bindEditable(NavigationActivity.this.as(ViewToModel.class));
			getModel().bindAll(
					NavigationActivity.this.as(ModelToView.class).skipping(
							R.id.vehicle_state_licensed));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match to chain the finish, forwarding the child's data as this
		// activity's result; any other result with data is merged into the model, and null data is
		// ignored.
		if (requestCode == FINISH_BY_CHILD_REQUEST
				&& resultCode == FINISH_BY_CHILD_RESULT) {
			setResult(FINISH_BY_CHILD_RESULT, data);
			finish();
		} else if (data != null) {
			getModel().copyFrom(data);
		}
	}

	protected void navigateTo(String action) {
		// The model's fields travel as extras of the new intent.
		startActivity(getModel().copyTo(new Intent(action)));
	}
	
	protected int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Returns the shorter side, so the value does not change with orientation; getScreenHeight
		// returns the longer side.
		return metric.widthPixels < metric.heightPixels ? metric.widthPixels
				: metric.heightPixels;
	}

	protected int getScreenHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels > metric.widthPixels ? metric.heightPixels
				: metric.widthPixels;
	}
	
	private double getFactorOfScreenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screens of 240 dpi and up scale by 0.666, others by 1; a 4:3 screen is scaled further by
		// 0.88, e.g. 0.666 × 0.88 ≈ 0.586.
		double resolutionRatio = metric.densityDpi >= 240 ? 0.666
				: 1;
		return isStandardScreen() ? resolutionRatio * 0.88
				: resolutionRatio;
	}
	
	private boolean isStandardScreen(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Integer arithmetic: a 480 × 640 screen gives 480/3*4 = 640 and counts as 4:3; a width
		// that is not a multiple of 3 is truncated first, so 481 also gives 640.
		return getScreenWidth()/3*4 == getScreenHeight();
	}
	
	protected int getAppropritateHeight(){
		// 70 pixels are taken off after scaling; e.g. a 480 × 800 screen at 240 dpi is not 4:3
		// (640 ≠ 800) and gives ceil(800 × 0.666 − 70) = ceil(462.8) = 463.
		return (int) Math.ceil(getScreenHeight() * getFactorOfScreenSize() - 70);
	}
	
	protected int getAppropritateWidth(){
		return (int) Math.ceil(getScreenWidth() * getFactorOfScreenSize());
	}
}
