/*
 * Handles the download dialog's cancel button by showing a "User Cancel" toast, clearing the
 * fragment's downloading flag and closing the dialog. DownloadRunnable then finds the dialog
 * hidden, stops reading and deletes the partial file.
 */
package com.belneren.kodi;

import android.view.View;
import android.widget.Toast;

final class CancelDownloadListener implements View.OnClickListener {


    private RestoreFragment fragment;
    CancelDownloadListener(RestoreFragment target) {

        fragment = target;
    }
    @Override
    public final void onClick(View view) {
        Toast.makeText(fragment.getActivity(), "User Cancel", Toast.LENGTH_SHORT).show();
        fragment.downloading = false;
        fragment.downloadDialog.cancel();
        fragment.downloadDialog.dismiss();
    }


}
