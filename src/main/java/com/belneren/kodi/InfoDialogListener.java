/*
 * OK handler of the info dialog. It dismisses that dialog and cancels the owner's action dialog
 * again, although FileActionListener already cancelled it before opening this one.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class InfoDialogListener
implements DialogInterface.OnClickListener {
    private FileActionListener owner;

    InfoDialogListener(FileActionListener listener) {
        this.owner = listener;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        this.owner.dialog.cancel();
    }
}
