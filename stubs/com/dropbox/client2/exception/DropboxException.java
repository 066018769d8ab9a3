// Stand-in for the Dropbox SDK's DropboxException: a failed request on the account (metadata,
// link, upload or download). Each kind of failure is a direct subclass.
package com.dropbox.client2.exception;

/**
 * A request on the account failed, e.g. nothing is at the path.
 */
public class DropboxException extends Exception {

    public DropboxException() {
    }

    public DropboxException(String message) {
        super(message);
    }
}
