// Stand-in for the Dropbox SDK's ProgressListener: told how many bytes of an upload have been
// sent so far.
package com.dropbox.client2;

/**
 * Upload progress: onProgress(bytes) is called after each chunk with the total sent so far.
 */
public abstract class ProgressListener {

    public abstract void onProgress(long bytes);
}
