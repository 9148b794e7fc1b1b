/*
 * Callback that receives the coordinate LocationUpdater resolves once a location fix succeeds.
 */
package com.jalrazo.claims.service.gps;

public interface LocationChange {
  void onLocationChange(Coordinate c);
}
