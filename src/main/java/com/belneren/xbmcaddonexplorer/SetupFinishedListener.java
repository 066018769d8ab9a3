/*
 * Continues billing startup. Once setup succeeds, it configures the helper and starts the async
 * inventory query, whose result goes to the activity's billingListener. If setup fails, nothing
 * further runs.
 */
package com.belneren.xbmcaddonexplorer;

import com.belneren.util.IabHelper;
import com.belneren.util.IabResult;

final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

    private MainActivity activity;
    
    SetupFinishedListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onIabSetupFinished(IabResult result) {        
        if(result.isSuccess()) {
            this.activity.billingHelper.configure(true , "com.belneren.xbmcaddonexplorer");
            this.activity.billingHelper.queryInventoryAsync(this.activity.billingListener);
        }
    }
}
