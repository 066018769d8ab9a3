/*
 * Closes the stream link dialog on OK. FileServer.rootPath keeps the value set when the link was
 * shown.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

final class StreamOkListener implements DialogInterface.OnClickListener {
    StreamOkListener(FileMenuClickListener menu) {}//stub constructor
    public final void onClick(DialogInterface dialog1, int whichButton) {
        dialog1.dismiss();
    }
}
