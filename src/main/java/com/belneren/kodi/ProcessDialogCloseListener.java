/*
 * OK button of the running-process warning. It only dismisses that dialog, and the listener
 * argument is not stored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class ProcessDialogCloseListener
implements DialogInterface.OnClickListener {
    ProcessDialogCloseListener(FileActionListener listener) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
