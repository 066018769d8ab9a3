/*
 * Closes a dialog on click and does nothing else. The RestoreFragment argument is not stored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class KeepDialogOkListener implements DialogInterface.OnClickListener {
    KeepDialogOkListener(RestoreFragment fragment){
    }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
