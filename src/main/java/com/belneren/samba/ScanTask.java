/*
 * Base for background host scans. setRange must be called before execute, because onPreExecute
 * derives totalHosts from the range; subclasses do the work in doScan and report hosts through
 * publishProgress, which onProgressUpdate turns into addHost calls and progress bar updates on the
 * UI thread. Completion and cancellation both end in onScanFinished.
 */
package com.belneren.samba;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ScanTask extends AsyncTask<Void, HostBean, Void> {
	/**
	 * A weak reference, so the task does not keep a destroyed activity alive; each callback checks
	 * it for null.
	 */
	protected final WeakReference<ActivityDiscovery> activityRef;
	protected long hostIp;
	/**
	 * Advanced by subclasses; it drives the progress bar together with totalHosts.
	 */
	protected int scannedCount = 0;
	protected long startAddress = 0;
	protected long endAddress = 0;
	protected long totalHosts = 0;
    public ScanTask(ActivityDiscovery activity) {
    	this.activityRef = new WeakReference<ActivityDiscovery>(activity);
    }
    abstract protected Void doScan(); 
    //----------> Worker Method <----------    
    @Override
    protected Void doInBackground(Void... params) {
        return this.doScan();
    }
    @Override
    protected void onPostExecute(Void result) {
    	ActivityDiscovery activity = this.activityRef.get();
    	if(activity != null) {
    		activity.showToast("Scan Finnish");
    		activity.onScanFinished();
    		
    	}
    }
    @Override
    protected void onProgressUpdate(HostBean... progress) {    	
    	ActivityDiscovery activity = this.activityRef.get();
    	// Results arriving after cancellation are dropped.
    	if(activity == null || this.isCancelled()) return;
		// A null progress value only updates the bar without adding a host.
		if(progress[0] != null) {
    		activity.addHost(progress[0]);
		}
		if(this.totalHosts > 0) {
			// The window progress scale runs 0 to 10000: 127 of 254 hosts scanned gives 5000.
			activity.setProgress((int)(this.scannedCount * 10000 / this.totalHosts));
		}
    }
    @Override
    protected void onPreExecute() {
    	// For a /24 range from .1 to .254 this gives 254 hosts.
    	this.totalHosts = (int) (this.endAddress - this.startAddress + 1);
    	ActivityDiscovery activity = this.activityRef.get();
    	if(activity != null) {
    	    activity.setProgress(0);
    	}
    }
    public final void setRange(long ip, long startAddress, long endAddress) {
    	this.hostIp = ip;
    	this.startAddress = startAddress;
    	this.endAddress = endAddress;
    }
    @Override
    protected void onCancelled() {
    	// The activity is told the scan ended so its button is re-enabled.
    	ActivityDiscovery activity = this.activityRef.get();
    	if(activity != null) {
    		activity.showToast("Scan Cancelled");
    		activity.onScanFinished();    		
    	}
    	super.onCancelled();
    }
}
