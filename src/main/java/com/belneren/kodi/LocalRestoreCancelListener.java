/*
 * The cancel-button handler for a confirmation opened from a FileMenuClickListener menu.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class LocalRestoreCancelListener implements DialogInterface.OnClickListener {
         private FileMenuClickListener menu;
     
     LocalRestoreCancelListener(FileMenuClickListener menu) {
             this.menu = menu;
         }
        /**
         * Cancelling closes both this confirmation and the file menu dialog held by the
         * FileMenuClickListener.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Dialog.cancel, unlike dismiss, also runs the menu dialog's cancel listener if one is
            // set.
            menu.dialog.cancel();
        }
    }
