/*
 * Decides, after the billing inventory query, whether to show the banner ad. When the banner is
 * shown, it first reserves space for it by setting the drawer layout's bottom margin.
 */
package com.belneren.xbmcaddonexplorer;

import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.belneren.util.IabHelper;
import com.belneren.util.IabResult;
import com.belneren.util.SkuInventory;

final class InventoryListener implements IabHelper.OnQueryInventoryFinishedListener {

    private MainActivity activity;

    InventoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, SkuInventory inventory) {

        // 45 dp converted to pixels, e.g. 90 px at density 2.0. This is the strip reserved below
        // the drawer.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, this.activity.getResources().getDisplayMetrics());

        if(result.isFailure()) {

            // When the query fails, only the remote showAds switch can hide ads.
            if(!AppConfig.showAds) {
                AppConfig.adsEnabled = false;
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.drawerLayout.getLayoutParams();
                // Changes the existing params in place, and the banner then fills the freed strip.
                layoutParams.bottomMargin = pixels;
                this.activity.showBannerAd();
            }
        } else {
            // A successful query hides ads only if the unlock item was bought. showAds is not
            // consulted on this path.
            if(inventory.hasPurchase("unlockversion")) {
                AppConfig.adsEnabled = false;
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.drawerLayout.getLayoutParams();
                layoutParams.bottomMargin = pixels;
                this.activity.showBannerAd();
            }
        }
    }
}
