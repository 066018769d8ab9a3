/*
 * Dropbox progress listener used for overwrite uploads. It forwards each byte count to
 * UploadTask.reportProgress as a one-element array.
 */
package com.belneren.kodi;

final class UploadProgressCallback
    extends com.dropbox.client2.ProgressListener {
    private UploadTask owner;

    UploadProgressCallback(UploadTask task) {
        this.owner = task;
    }

    public final void onProgress(long bytes) {
        Long[] values = new Long[]{bytes};
        this.owner.reportProgress(values);
    }
}
