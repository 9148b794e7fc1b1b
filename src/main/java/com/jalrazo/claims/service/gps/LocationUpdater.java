/*
 * Drives a one-shot location lookup behind a progress dialog. It reports the result to a
 * LocationChange callback or, on failure, shows a dialog or starts an error activity. startLoading
 * builds a chain of the enabled providers ending in this object and wraps it in a TimeoutProber.
 * This object's probedFromUpstream is the end of the chain: it cancels everything, which also
 * dismisses the progress dialog, then takes the best merged location. The static builders make the
 * dialog that offers another activity when no location is found.
 */
package com.jalrazo.claims.service.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.jalrazo.claims.DialogType;
import com.jalrazo.claims.NavigationActivity;
import com.jalrazo.claims.R;

public class LocationUpdater extends LocationProber {
  private Activity context;
  private LocationChange callback;
  private LocationProber prober;
  /**
   * Created on the constructing thread, so failure handling runs on that thread's looper.
   */
  private Handler handler = new FailedHandler();
  private Dialog progressDialog;
  private Intent errorIntent;
  private DialogType failureDialogType;

  public LocationUpdater(Activity context, LocationChange callback) {
      // Has no manager or provider of its own. startProbing and cancel are overridden, so those
      // paths do not touch the null manager.
      super(null, null, null);
      this.context = context;
      this.callback = callback;
  }

  public void startLoading() {
    progressDialog = ProgressDialog.show(context, "GPS", context.getString(R.string.gps_locating));
    
    // With both providers enabled the chain is network, then GPS, then this. With neither enabled,
    // buildProber returns this itself.
    prober = buildProber();
    
    // No enabled provider means nothing can ever report, so the lookup fails at once without a
    // timeout.
    if(prober == this) {
      handler.sendEmptyMessage(0); // Fail immediately
    } else {
      // The timeout heads the chain. After 15 seconds it pushes a TIMEOUT probe down so the chain
      // yields whatever fix it holds.
      prober = new TimeoutProber(prober);
      prober.startProbing();
    }
  }

  private LocationProber buildProber() {
    LocationProber result = this;
    LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

      // GPS is added first so it ends up next to this object. The network prober, added last,
      // forwards its fix to the GPS prober, which holds it until its own fix or the timeout.
      if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        result = new LocationProber(result, locationManager, LocationManager.GPS_PROVIDER);
      }
      if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        result = new LocationProber(result, locationManager, LocationManager.NETWORK_PROVIDER);
      }
   
    return result;
  }

  @Override
  public void probedFromUpstream(Probe<Location> upstream) {
    // Cancelling from the head removes every location listener, clears the pending timeout and,
    // through cancel below, dismisses the progress dialog.
    prober.cancel();
    // getValue prefers the higher-ranked merged probe, e.g. a network fix over the NULL
    // placeholder. Null means no fix came before the timeout.
    Location location = upstream.getValue();
    if(location == null) {
      handler.sendEmptyMessage(0);
    } else {
      callback.onLocationChange(new Coordinate(location.getLatitude(), location.getLongitude()));
    }
  }

  @Override
  public void startProbing() { }
  
  @Override
  public void cancel() {
    // Reached as the tail of the chain's cancel, so this only ends the progress UI.
    progressDialog.dismiss();
  }
  
  public LocationUpdater withFailureDialog(DialogType dialog) {
    failureDialogType = dialog;
    return this;
  }
  
  public LocationUpdater setErrorIntent(Intent errorIntent) {
    this.errorIntent = errorIntent;
    return this;
  }

  private class FailedHandler extends Handler {
    public void handleMessage(Message msg) {
      progressDialog.dismiss();
      // An error intent takes precedence. Otherwise the dialog id is the ordinal of the type given
      // to withFailureDialog.
      if(errorIntent == null) {
	context.showDialog(failureDialogType.ordinal());
      } else {
	context.startActivity(errorIntent);
      }
    }
  }
  
  public static Dialog buildGPSLocateFailureDialog(final Activity context, final String positiveActivity) {
    return buildGPSLocateFailureDialog(context, positiveActivity, true);
  }
  
  /**
   * Yes optionally finishes this activity, then starts positiveActivity for the
   * FINISH_BY_CHILD_REQUEST result, carrying the current intent's action and location data. No
   * just finishes this activity.
   */
  public static Dialog buildGPSLocateFailureDialog(final Activity context, final String positiveActivity, final Boolean needToFinish) {
    return new AlertDialog.Builder(context)
      .setMessage(R.string.aaa_map_no_gps)
      .setPositiveButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int which) {
	    if (needToFinish)
	      context.finish();
	    Intent intent = new Intent(positiveActivity);
	    intent.putExtra("action", context.getIntent().getAction());
	    com.jalrazo.claims.domain.Location location = new com.jalrazo.claims.domain.Location();
	    location.copyFrom(context.getIntent());
	    location.copyTo(intent);
	    context.startActivityForResult(intent, NavigationActivity.FINISH_BY_CHILD_REQUEST);
	  }
	})
      .setNegativeButton(context.getString(R.string.dialog_no),  new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int which) {
	    context.finish();
	  }
	})
      .create();
  }
}
