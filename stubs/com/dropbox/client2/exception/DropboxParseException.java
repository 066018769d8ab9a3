// Stand-in for the Dropbox SDK's DropboxParseException.
package com.dropbox.client2.exception;

/**
 * The service answered in an unexpected way. The stand-in never throws it.
 */
public class DropboxParseException extends DropboxException {
}
