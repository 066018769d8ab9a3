/*
 * Closes the prompt asking whether to replace an existing downloaded file, leaving that file as it
 * is.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class RestoreDismissListener implements DialogInterface.OnClickListener {
    RestoreDismissListener(RestoreFragment target) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

    }
}
