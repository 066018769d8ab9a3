/*
 * Dialog button handler whose only effect is to dismiss the dialog it is attached to; the which
 * index plays no part.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the fragment argument is not kept.
 */
final class NotZipOkListener implements DialogInterface.OnClickListener {
    NotZipOkListener(RestoreFragment fragment){//stub constructor
    }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
