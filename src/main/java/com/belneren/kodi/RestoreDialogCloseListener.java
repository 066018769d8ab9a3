/*
 * No button of the existing-data prompt. It dismisses the prompt and leaves both the data and the
 * quarantined item untouched.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class RestoreDialogCloseListener
implements DialogInterface.OnClickListener {
    RestoreDialogCloseListener(FileActionListener listener) {
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
