/*
 * Cancel button of the final restore confirmation; it only dismisses the dialog, so RestoreTask is
 * never started from this path.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	ConfirmCancelListener(RestoreConfirmListener restoreConfirmListener) {}
}
