/*
 * Closes the restore prompt and opens the Dropbox chooser in "download" mode with request code 2,
 * which RestoreFragment.onActivityResult checks before handling the chosen entry.
 */
package com.belneren.kodi;

import android.content.DialogInterface;
import android.content.Intent;

import com.belneren.dropbox.DropboxexplorerActivity;

final class OpenDropboxListener implements DialogInterface.OnClickListener {


    private RestoreFragment fragment;

    OpenDropboxListener(RestoreFragment target) {
        fragment = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

            // Make new intent to show our file chooser and the return results
        Intent mIntent = new Intent(fragment.getActivity(), DropboxexplorerActivity.class);
        mIntent.putExtra("droptype", "download".trim());
        // Started from the fragment, so the result comes back to the fragment's own
        // onActivityResult.
        this.fragment.startActivityForResult(mIntent, 2);

    }
}
