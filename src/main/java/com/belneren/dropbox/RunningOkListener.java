/*
 * OK button of the app-is-running dialog; it only dismisses the dialog, so the restore is not
 * started.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;

final class RunningOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	RunningOkListener(RestoreConfirmListener restoreConfirmListener) {}
}
