/*
 * Dialog click handler that does nothing. The activity argument is ignored.
 */
package com.belneren.xbmcaddonexplorer;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(MainActivity activity) {

    }

    @Override
    public final void onClick(DialogInterface d, int whichButton) {

    }
}
