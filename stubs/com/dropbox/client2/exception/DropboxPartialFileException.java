// Stand-in for the Dropbox SDK's DropboxPartialFileException: an upload that was aborted.
package com.dropbox.client2.exception;

/**
 * The upload was aborted before it was stored.
 */
public class DropboxPartialFileException extends DropboxException {

    public DropboxPartialFileException(String message) {
        super(message);
    }
}
