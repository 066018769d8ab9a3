package com.belneren.kodi;

/**
 * Same forwarding as UploadProgressCallback, used when overwrite is false.
 */
final class UploadProgressCallbackPlain
    extends com.dropbox.client2.ProgressListener {
    private UploadTask owner;

    UploadProgressCallbackPlain(UploadTask task) {
        this.owner = task;
    }

    public final void onProgress(long bytes) {
        Long[] values = new Long[]{bytes};
        this.owner.reportProgress(values);
    }
}
