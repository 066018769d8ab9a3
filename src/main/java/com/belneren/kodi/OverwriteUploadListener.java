/*
 * Confirm handler that closes the dialog and starts an upload with the overwrite flag set, using
 * the fragment's activity as the context.
 */
package com.belneren.kodi;

import android.content.DialogInterface;

import com.belneren.xbmcaddonexplorer.AppConfig;

import java.io.File;

/**
 * On confirm, runs UploadTask for remotePath and localFile with the Dropbox session from
 * AppConfig.
 */
final class OverwriteUploadListener implements DialogInterface.OnClickListener {
    private File localFile;
    private String remotePath;
    private AddonFragment fragment;

    OverwriteUploadListener(AddonFragment fragment, final String remotePath, final File localFile) {
        this.fragment = fragment;
        this.remotePath = remotePath;
        this.localFile = localFile;
    }

    @Override
    final public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        try {
            // The final true is UploadTask's overwrite argument, where
            // UploadWithoutOverwriteListener passes false. An exception while building or starting
            // the task is only printed, so the user sees no error.
            final UploadTask uploadTask = new UploadTask(fragment.getActivity(), AppConfig.dropboxSession,
            		remotePath, localFile, true);
            uploadTask.execute();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
