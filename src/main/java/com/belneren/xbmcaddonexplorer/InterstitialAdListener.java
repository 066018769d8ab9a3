/*
 * Ad listener that requests a fresh interstitial whenever one is closed. Load success and failure
 * are ignored.
 */
package com.belneren.xbmcaddonexplorer;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {

    @Override
    public final void onAdLoaded() {

    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public final void onAdClosed() {
        MainActivity.reloadInterstitialAd();
    }
}
