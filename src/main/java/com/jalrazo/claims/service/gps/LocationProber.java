/*
 * Chains location probers so that each provider's fix is passed along fineProber toward a final
 * prober, which LocationUpdater builds. startProbing and cancel walk the chain in the same
 * direction. A prober forwards what it has merged only once that includes a TIMEOUT signal or its
 * own provider's fix. As a result, the last prober waits for the more precise provider or for the
 * timeout.
 */
package com.jalrazo.claims.service.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationProber implements LocationListener {
  static final String NULL = "NULL";
  static final String TIMEOUT = "TIMEOUT";
  protected final LocationProber fineProber;
  private final LocationManager manager;
  private final String provider;
  /**
   * Starts as a NULL placeholder so that merge and probedBy work before any fix arrives.
   */
  private Probe<Location> location = new Probe<Location>(NULL, null);

  public LocationProber(LocationProber fineProber, LocationManager manager, String provider) {
    this.fineProber = fineProber;
    this.manager = manager;
    this.provider = provider;
  }

  public void probedFromUpstream(Probe<Location> upstream) {
    location.merge(upstream);
    // A fix from a weaker upstream provider is held here until this provider reports or the
    // timeout probe passes through.
    if(location.probedBy(TIMEOUT) || location.probedBy(provider)) {
      fineProber.probedFromUpstream(location);
    }
  }
  
  public void cancel() {
    manager.removeUpdates(this);
    fineProber.cancel();
  }

  public void startProbing() {
    // Zero minimum time and distance come from Constants, so any fix the provider delivers
    // triggers onLocationChanged.
    manager.requestLocationUpdates(provider, Constants.GPS_TIME_DELTA, Constants.GPS_DISTANCE_DELTA, this);
    fineProber.startProbing();
  }
  
  public void onLocationChanged(Location fineLocation) {
    // Listens only until the first fix. The following self-merge does nothing because merge
    // ignores its own probe.
    manager.removeUpdates(this);
    location = new Probe<Location>(provider, fineLocation);
    probedFromUpstream(location);
  }

  public void onProviderDisabled(String provider) { }
  public void onProviderEnabled(String provider) { }
  public void onStatusChanged(String provider, int status, Bundle extras) { }
}
