// Stand-in for the Dropbox SDK's unexpected-response exception (scrambled name a.u752).
package com.dropbox.client2.a;

/**
 * The service answered in an unexpected way. The stand-in never throws it.
 */
public class u752 extends u72f {
}
