/*
 * Closes the dialog shown when the archive's target app is not installed, on its OK button.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    ErrorDismissListener(RestoreFragment target) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

    }
}
