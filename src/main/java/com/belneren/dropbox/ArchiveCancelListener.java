/*
 * Cancel button of the dialog that asks whether to restore an archive; it only dismisses the
 * dialog, so no restore starts.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;

final class ArchiveCancelListener implements
		DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	ArchiveCancelListener(RestoreFragment fragment) {}
}
