/*
 * Dialog button handler that only cancels its dialog.
 */
package com.belneren.samba;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	/**
	 * The activity argument is accepted but not kept.
	 */
	CancelClickListener(ActivityDiscovery activityDiscovery) {

	}
@Override
public final void onClick(DialogInterface dialog, int whichButton) {    	
	dialog.cancel();
}
}
