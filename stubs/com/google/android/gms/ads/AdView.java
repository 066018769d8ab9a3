// Stand-in for the Google Mobile Ads SDK's banner AdView: a plain view showing the word "Ad" on
// a solid background. No network; loadAd reports a loaded ad to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Banner placeholder. setAdSize sets its height (50 dp for automatic heights).
 */
public class AdView extends TextView {

    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize size) {
        // Only the height is used, and a second call just resizes; the SDK throws
        // IllegalStateException once a size is set.
        int heightDp = size.height > 0 ? size.height : 50;
        setMinimumHeight((int) (heightDp * getResources().getDisplayMetrics().density + 0.5f));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Nothing is fetched: the listener, when set, hears onAdLoaded() at once. */
    public void loadAd(AdRequest request) {
        // Reports success at once, with no ad unit id or size check; the SDK fetches
        // asynchronously and throws without both.
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }
}
