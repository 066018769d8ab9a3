package com.belneren.kodi;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click
 */

final class DismissAltDialogListener implements DialogInterface.OnClickListener {

    /**
     * Ctor for the listener
     *
     */
    DismissAltDialogListener(
            final RestoreDialogListener listener
    ) {
       
    }

    /**
     * Called when a dialog button is clicked
     *
     * @param dialog The dialog instance
     * @param which  Which button was pressed
     */
    @Override
	final public void onClick(final DialogInterface dialog, final int which) {
        // The constructor does not keep the listener, so clicking only dismisses the dialog.
        dialog.dismiss();
        
    }
}
