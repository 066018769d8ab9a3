// Stand-in for the Dropbox SDK's unlinked exception (scrambled name a.u755).
package com.dropbox.client2.a;

/**
 * The app is not authenticated. The stand-in never throws it.
 */
public class u755 extends u72f {
}
