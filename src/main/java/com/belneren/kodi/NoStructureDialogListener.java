/*
 * Closes the message dialog shown when an app's data folder has no addons directory, and does
 * nothing more.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class NoStructureDialogListener implements DialogInterface.OnClickListener {
	
	NoStructureDialogListener(AddonListFragment frag) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
