/*
 * Runs the in-app billing flow as a chain of callbacks on one IabHelper. onCreate starts setup,
 * and a successful setup queries the inventory. The query either finds the "unlockversion"
 * purchase or launches the purchase flow, whose result comes back to onIabPurchaseFinished. A
 * TextView built in code is the whole layout and reports each step.
 */
package com.belneren.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belneren.util.IabHelper;
import com.belneren.util.IabResult;
import com.belneren.util.SkuInventory;
import com.belneren.xbmcaddonexplorer.AppConfig;

/** The ad-free purchase screen: buys "unlockversion" and turns the ads off once it is owned. */
public class AdfActivity extends AppCompatActivity implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.OnQueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    private IabHelper billingHelper;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setPadding(24, 24, 24, 24);
        statusView.setText("Checking the ad free version...");
        setContentView(statusView);
        billingHelper = new IabHelper(this, AppConfig.primaryDecodedString);
        billingHelper.startSetup(this);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            billingHelper.queryInventoryAsync(this);
        } else {
            statusView.setText("Store not available: " + result.getMessage());
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, SkuInventory inventory) {
        // A failed query is handled like a missing purchase, so the purchase flow also starts when
        // the inventory could not be read.
        if (result.isSuccess() && inventory.hasPurchase("unlockversion")) {
            unlocked();
        } else {
            billingHelper.launchPurchaseFlow(this, "unlockversion", 10001, this, "");
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, String sku) {
        if (result.isSuccess()) {
            unlocked();
        } else {
            statusView.setText("Purchase not completed, ads stay on.\n" + result.getMessage());
        }
    }

    private void unlocked() {
        // Only the static AppConfig.adsEnabled is changed here. Nothing in this class writes it to
        // storage.
        AppConfig.adsEnabled = false;
        statusView.setText("Ad free version unlocked.");
    }

    @Override
    protected void onDestroy() {
        billingHelper.dispose();
        super.onDestroy();
    }
}
