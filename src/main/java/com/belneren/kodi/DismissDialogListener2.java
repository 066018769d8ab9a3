package com.belneren.kodi;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the fragment passed in is not kept.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	DismissDialogListener2(BackupFragment backupFragment) {

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
