/*
 * Cancel button of the package-not-installed dialog; it only dismisses the dialog.
 */
package com.belneren.dropbox;

import android.content.DialogInterface;

final class MissingCancelListener implements
		DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	MissingCancelListener(RestoreFragment fragment) {}
}
