// Stand-in for Google Mobile Ads (not served by Maven Central): the ad events listener.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLoaded() {
  }
}
