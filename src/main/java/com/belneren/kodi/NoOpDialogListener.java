/*
 * Dialog button listener that takes no action on click; any closing comes from the dialog itself.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(KodiaddonViewFragmentplain addonFragment) {

	}

	public final void onClick(DialogInterface dialog, int which) {

	}
}
