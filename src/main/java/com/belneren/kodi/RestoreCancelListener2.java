package com.belneren.kodi;

import android.content.DialogInterface;

final class RestoreCancelListener2 implements DialogInterface.OnClickListener {
         private FileMenuClickListener menu;
     
     RestoreCancelListener2(FileMenuClickListener menu) {
             this.menu = menu;
         }
        /**
         * Cancelling closes both this confirmation and the file menu dialog held by the
         * FileMenuClickListener.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            menu.dialog.cancel();
        }
    }
