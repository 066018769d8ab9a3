/*
 * Negative button of the delete confirmation. It only dismisses the dialog, and the
 * FileActionListener argument is not stored.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DeleteDialogCloseListener
implements DialogInterface.OnClickListener {
    DeleteDialogCloseListener(FileActionListener listener) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
