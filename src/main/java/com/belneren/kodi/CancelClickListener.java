/*
 * Dialog button listener that just cancels its own dialog; the fragment passed in is not kept.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
		CancelClickListener(KodiAppsFragment kodiAppsFragment) {
			// nothing to do
		}

		public final void onClick(final DialogInterface dialog, final int whichButton) {
			dialog.cancel( );
		}
	}
