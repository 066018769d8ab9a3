/*
 * Closes the Dropbox restore prompt on Cancel, so the file chooser is not opened.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class RestoreCancelListener implements DialogInterface.OnClickListener {
    RestoreCancelListener(RestoreFragment target) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

    }
}
