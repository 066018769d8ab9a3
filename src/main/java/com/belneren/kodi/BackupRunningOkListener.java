/*
 * A button handler that closes the dialog it belongs to by dismissing the DialogInterface,
 * whatever button index it receives.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the fragment passed in is not kept.
 */
final class BackupRunningOkListener implements DialogInterface.OnClickListener {
	BackupRunningOkListener(BackupFragment backupFragment) {

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
