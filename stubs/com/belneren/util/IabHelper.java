// Stand-in for the in-app billing helper (com.belneren.util.IabHelper), the app's client of the
// store. No store is contacted and every answer is "unpaid":
//   new IabHelper(context, base64Key);
//   startSetup(l)            -> l.onIabSetupFinished(success) at once;
//   configure(debug, tag)    -> no effect;
//   queryInventoryAsync(l)   -> l.onQueryInventoryFinished(success, inventory) at once, where
//                               inventory.hasPurchase(sku) is false ("unlockversion" included)
//                               unless a test called SkuInventory.setOwnedForTest(sku);
//   launchPurchaseFlow(activity, sku, requestCode, l, payload)
//                            -> l.onIabPurchaseFinished(failure "user canceled", sku) at once:
//                               a purchase never completes;
//   handleActivityResult(...) -> false (no purchase result to handle); dispose() -> no effect.
// All callbacks run synchronously on the caller's thread.
package com.belneren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Billing client stand-in: sets up at once, owns nothing, sells nothing.
 */
public final class IabHelper {

    /** Response of a purchase the user did not complete. */
    static final int USER_CANCELED = 1;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, SkuInventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        /** sku is the product asked for; the stand-in always reports a failure. */
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Reports setup success at once, unlike Google's in-app billing helper, which first binds
        // the store's billing service.
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    /** Debug logging switch and log tag; the stand-in logs nothing. */
    public void configure(boolean debug, String tag) {
    }

    public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new SkuInventory());
    }

    /** Never completes a purchase: the listener hears "user canceled" (unpaid) at once. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        if (listener != null) {
            // No purchase screen is started, whereas Google's helper launches the store and
            // reports the outcome through handleActivityResult.
            listener.onIabPurchaseFinished(new IabResult(USER_CANCELED,
                    "User canceled: purchase not completed (unpaid)."), sku);
        }
    }

    /** No purchase flow is ever pending, so no result is handled here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing is held, so nothing is released. */
    public void dispose() {
    }
}
