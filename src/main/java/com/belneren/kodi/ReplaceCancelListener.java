/*
 * Closes the replace-existing-file prompt on No, so no download starts and the local file is kept.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class ReplaceCancelListener implements DialogInterface.OnClickListener {
    ReplaceCancelListener(RestoreFragment target) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

    }
}
