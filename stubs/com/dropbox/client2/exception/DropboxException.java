// Stand-in for the Dropbox SDK's DropboxException: a failed metadata or link request.
package com.dropbox.client2.exception;

/**
 * A request on the account failed, e.g. nothing is at the path.
 */
public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }
}
