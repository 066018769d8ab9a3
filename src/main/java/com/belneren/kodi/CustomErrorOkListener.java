/*
 * Dialog button listener that only dismisses the dialog it belongs to; the listener passed to the
 * constructor is not stored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class CustomErrorOkListener implements DialogInterface.OnClickListener {
		CustomErrorOkListener(AddCustomAppClickListener addAppClickListener) {
			// nothing
		}

		public final void onClick(final DialogInterface dialog, final int whichButton) {

			dialog.dismiss( );
		}
	}
