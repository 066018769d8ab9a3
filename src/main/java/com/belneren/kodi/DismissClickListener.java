/*
 * Closes the dialog whose button was clicked; RestoreTask.showErrors attaches it to its error
 * dialog's OK button.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DismissClickListener implements
DialogInterface.OnClickListener {
	
	/**
	 * Context of RestoreTask.
	 * @param restoreTask {@link RestoreTask}.
	 */
	DismissClickListener(final RestoreTask restoreTask) {
		
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
