// Stand-in for the Dropbox SDK's DropboxUnlinkedException.
package com.dropbox.client2.exception;

/**
 * The app is not authenticated. The stand-in never throws it.
 */
public class DropboxUnlinkedException extends DropboxException {
}
