/*
 * Starts a host scan over the activity's current range when the discover button is clicked.
 */
package com.belneren.samba;

import android.view.View;

import java.util.ArrayList;

final class DiscoverClickListener implements View.OnClickListener {
	private ActivityDiscovery activity;
    DiscoverClickListener(ActivityDiscovery activity) {
    	this.activity = activity;
    }
	@Override
	public final void onClick(View v) {
		// parseInt("0") always yields 0, so the default branch runs and a PingScanTask is used.
		int method = 0;
		try {
			method = Integer.parseInt("0");
		} catch (NumberFormatException e) {
		}
		switch(method) {
		case 1:
			activity.scanTask = new AlternateScanTask(activity);
			break;
		case 2:
			break;
		default:
			activity.scanTask = new PingScanTask(activity);
			break;
		}
		activity.scanTask.setRange(activity.ipAddress, activity.firstHost, activity.lastHost);
		activity.scanTask.execute();
		activity.showToast("Start Scanning .... ");
		activity.setProgressBarVisibility(true);	    	
		activity.setProgressBarIndeterminateVisibility(true);
		// Resetting the adapter and list after execute() still comes before any addHost, since
		// progress updates reach the UI thread only after this handler returns.
		activity.hostAdapter.clear();
		activity.hosts = new ArrayList<HostBean>();
	}
	
}
