/*
 * Static helpers for ads: a banner placed in a given layout when both ad flags in AppConfig are
 * on, a pass-through for ad id strings, and an install report with an empty body.
 */
package com.belneren.xbmcaddonexplorer;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Banner and ad id helpers shared by the screens. */
public final class AdUtils {

    /** The ad ids stay encoded in this build: the value is handed on as given. */
    public static String decodeBase64(String value) {
        return value;
    }

    /** Shows a banner in the given layout while ads are on. */
    public static void loadBannerAd(Activity activity, LinearLayout layout, AdListener listener) {
        // A null layout, or either flag off, leaves the layout untouched, so any views already in
        // it stay.
        if (layout == null || !(AppConfig.adsEnabled && AppConfig.showAds)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConfig.primaryDecodedString);
        if (listener != null) {
            adView.setAdListener(listener);
        }
        // Old views are removed first, so repeated calls leave one banner rather than stacking
        // several.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Reports a found media center app to the ad network; this build sends nothing. */
    public static void reportInstall(Context context) {
    }
}
