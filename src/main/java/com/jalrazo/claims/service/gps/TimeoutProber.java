/*
 * Heads a prober chain with a 15-second deadline. startProbing schedules message 0 and then starts
 * the chain. When the message fires, a null TIMEOUT probe goes downstream so waiting probers
 * release what they hold. cancel drops the pending message.
 */
package com.jalrazo.claims.service.gps;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

public class TimeoutProber extends LocationProber {
  private static final int defaultRetryTime = 15000;
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      probedFromUpstream(new Probe<Location>(TIMEOUT, null));
    }
  };

  public TimeoutProber(LocationProber fineProber) {
    super(fineProber, null, null);
  }

  public void cancel() {
    fineProber.cancel();
    handler.removeMessages(0);
  }

  public void startProbing() {
    handler.sendEmptyMessageDelayed(0, defaultRetryTime);
    fineProber.startProbing();
  }
}
