/*
 * Closes the message dialog shown when no dot-named data folder was found, and does nothing more.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class NoAddonsDialogListener implements DialogInterface.OnClickListener {
	
	NoAddonsDialogListener(AddonListFragment frag) {
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
