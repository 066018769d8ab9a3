/*
 * Cancel button of the rename dialog. It dismisses the dialog without renaming, and the listener
 * argument is not stored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class RenameDialogCloseListener
implements DialogInterface.OnClickListener {
    RenameDialogCloseListener(FileActionListener listener) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
