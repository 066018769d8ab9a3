/*
 * Closes the running-process notice on OK and takes no other action. The menu argument is not
 * kept.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class DismissOkListener implements DialogInterface.OnClickListener {
    
    DismissOkListener(FileMenuClickListener menu) {} //stub constructor

    public final void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
    }
}
