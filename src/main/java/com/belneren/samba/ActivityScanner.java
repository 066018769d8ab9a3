/*
 * Launcher screen that shows a loading title with a spinner, then starts ActivityDiscovery and
 * finishes itself so it is not left on the back stack.
 */
package com.belneren.samba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public final class ActivityScanner extends Activity {
	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setTitle("Loading ...");
		// The returned preferences are not kept; the call only loads the default shared
		// preferences.
		PreferenceManager.getDefaultSharedPreferences(this);
		Context context = this;
        try {                	
        	// Launching is attempted at most three times: a ClassCastException escaping the retry
        	// helper triggers one more round.
        	startDiscoveryWithRetry(context);
        	
        } catch(ClassCastException e) {
        	startDiscoveryWithRetry(context);
        }
    }
	 
	 
	/**
	 * Tries startDiscovery once more on any exception; a second failure propagates to onCreate.
	 */
	private void startDiscoveryWithRetry(Context context){
		    try {
		    	startDiscovery(context);
	        	
	        } catch(Exception e) {
	        	startDiscovery(context);
	        }
	} 
	 
	private void startDiscovery(Context context){
		Intent i = new Intent(context, ActivityDiscovery.class);
        startActivity(i);
        finish();
	}
}
