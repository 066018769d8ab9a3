// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no network and nothing shown.
// loadAd marks it loaded and calls onAdLoaded(); show() calls onAdClosed() at once.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad placeholder. isLoaded() is true between loadAd and show.
 */
public final class InterstitialAd {

    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        this.loaded = true;
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /** Shows nothing: the ad counts as seen and closed. */
    public void show() {
        if (!this.loaded) {
            return;
        }
        // The SDK shows a full-screen ad and calls onAdClosed only when the user dismisses it;
        // here it is immediate.
        this.loaded = false;
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }
}
