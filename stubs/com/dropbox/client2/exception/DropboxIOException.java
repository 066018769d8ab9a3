// Stand-in for the Dropbox SDK's DropboxIOException.
package com.dropbox.client2.exception;

/**
 * The network failed. The stand-in uses no network and never throws it.
 */
public class DropboxIOException extends DropboxException {
}
