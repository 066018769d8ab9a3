/*
 * Closes the delete confirmation on No. The menu argument is not kept, and no file is touched.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DeleteNoListener implements DialogInterface.OnClickListener {
    DeleteNoListener(FileMenuClickListener menu) {}//stub constructor

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        }
}
