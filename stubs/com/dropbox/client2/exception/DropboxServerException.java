// Stand-in for the Dropbox SDK's DropboxServerException: the request reached the account and
// failed there, e.g. no file at the path or the folder could not be written.
package com.dropbox.client2.exception;

/**
 * A failed request; body holds the message for the user (userError, may be null) and the error.
 */
public class DropboxServerException extends DropboxException {

    /**
     * The SDK also keeps the HTTP status in an int error field; this stub has none.
     */
    public final Error body;

    public DropboxServerException(String userError, String error) {
        super(error);
        this.body = new Error(userError, error);
    }

    /** The error body: userError the message for the user, error the error. */
    public static final class Error {
        public final String userError;
        public final String error;

        Error(String userError, String error) {
            this.userError = userError;
            this.error = error;
        }
    }
}
