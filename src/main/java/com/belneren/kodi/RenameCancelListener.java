/*
 * Closes the rename dialog on Cancel, leaving the file and its name unchanged.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
     RenameCancelListener(FileMenuClickListener menu) {}

      public final void onClick(DialogInterface dialog, int whichButton) {
          dialog.dismiss();
        }
    }
