/*
 * Closes the add dialog through cancel, so any cancel listener set on that dialog also runs.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	DialogCancelListener(AddonListFragment frag) {
		

	}
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
