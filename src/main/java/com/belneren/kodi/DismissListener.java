/*
 * Dialog button listener that just dismisses the dialog whose button was pressed.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
		DismissListener(BackupTask backupTask2) {

		}

		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
