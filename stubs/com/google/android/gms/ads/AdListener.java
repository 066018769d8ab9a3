// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks the stand-in ad views and
// interstitials call. No network; every method does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Ad events. The stand-ins call onAdLoaded() from loadAd and onAdClosed() from show().
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
