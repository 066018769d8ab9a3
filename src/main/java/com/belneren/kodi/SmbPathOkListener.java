/*
 * Closes the notice that the SMB upload path is not set, and takes no further action.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class SmbPathOkListener implements DialogInterface.OnClickListener {
    SmbPathOkListener(FileMenuClickListener menu) {}//stub constructor

   public final void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
   }
}
