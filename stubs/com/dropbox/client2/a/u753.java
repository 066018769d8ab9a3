// Stand-in for the Dropbox SDK's partial-transfer exception (scrambled name a.u753): an upload
// that was aborted.
package com.dropbox.client2.a;

/**
 * The upload was aborted before it was stored.
 */
public class u753 extends u72f {

    public u753(String message) {
        super(message);
    }
}
