/*
 * Updates the owner's progress dialog from message codes: 0 and 3 show statusText, 1 shows a fixed
 * finishing message, and 2 sets a title.
 */
package com.belneren.kodi;

import android.os.Handler;
import android.os.Message;

final class StatusMessageHandler extends Handler {
	StatusMessageHandler(AddonListFragment fragment){
		owner = fragment;
	}
	private AddonListFragment owner;
	@Override
	public final void handleMessage(Message msg) {
    	super.handleMessage(msg);

		// Every case dereferences progressDialog, so messages must arrive while it is set.
		switch (msg.what) {
	    case 0:
		    owner.progressDialog.setMessage(owner.statusText);
		    break;
	    case 1:
	    	owner.progressDialog.setMessage("Finalising .....");
		    break;
	    case 2:

		    owner.progressDialog.setTitle("50% complete");

		    break;
	    case 3:
	    
		    owner.progressDialog.setMessage(owner.statusText);

		    break;

		}
	}
}
