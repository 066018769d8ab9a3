// Stand-in for the Dropbox SDK's DropboxFileSizeException.
package com.dropbox.client2.exception;

/**
 * The file is too big to upload. The stand-in has no size limit and never throws it.
 */
public class DropboxFileSizeException extends DropboxException {
}
