/*
 * Dialog button listener that just dismisses its dialog when pressed; the constructor's argument
 * is ignored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class StructureErrorOkListener implements DialogInterface.OnClickListener{

		StructureErrorOkListener(AddCustomAppClickListener addAppClickListener) {
			// nothing
		}

		public final void onClick(final DialogInterface dialog, final int whichButton) {
			dialog.dismiss( );
		}

	}
