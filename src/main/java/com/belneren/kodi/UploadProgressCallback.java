package com.belneren.kodi;

/**
 * Forwards each byte count to UploadTask as a progress value.
 */
final class UploadProgressCallback
    extends com.dropbox.client2.u751 {
    private UploadTask owner;

    UploadProgressCallback(UploadTask task) {
        this.owner = task;
    }

    public final void ܯ(long bytes) {
        Long[] values = new Long[]{bytes};
        this.owner.reportProgress(values);
    }
}
