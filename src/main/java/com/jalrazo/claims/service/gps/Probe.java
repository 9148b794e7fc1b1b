/*
 * Holds one prober's result and links to the last probe merged into it. This lets probers combine
 * a fix with timeout signals and rank the results by source.
 */
package com.jalrazo.claims.service.gps;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

class Probe<T> {
  public final T value;
  public final String prober;
  private Probe<T> other;

  /**
   * Ranks sources from weakest to strongest. getValue takes the merged probe's value only when its
   * source ranks higher.
   */
  private static List<String> proberOrder = new ArrayList<String>();
  static {
    proberOrder.add(LocationProber.NULL);
    proberOrder.add(LocationProber.TIMEOUT);
    proberOrder.add(LocationManager.NETWORK_PROVIDER);
    proberOrder.add(LocationManager.GPS_PROVIDER);
  }

  public Probe(String prober, T value) {
    this.value = value;
    this.prober = prober;
  }

  public void merge(Probe<T> anOther) {
    // Stops a probe from linking to itself, which would make probedBy recurse without end.
    if(this == anOther) {return;}
    other = anOther;
  }

  public T getValue() {
    // Example: a NULL probe merged with a network probe compares 0 against 2 and returns the
    // network fix. Equal ranks keep this probe's value.
    return other != null && proberOrder.indexOf(prober) < proberOrder.indexOf(other.prober) ?
      other.value : value;
  }
  
  public boolean probedBy(String prober) {
    // Checks this probe, then follows the merged links.
    return this.prober.equals(prober) ? true : 
      other == null ? false : other.probedBy(prober);
  }
}
