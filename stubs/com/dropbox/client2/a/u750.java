// Stand-in for the Dropbox SDK's file-too-big exception (scrambled name a.u750).
package com.dropbox.client2.a;

/**
 * The file is too big to upload. The stand-in has no size limit and never throws it.
 */
public class u750 extends u72f {
}
