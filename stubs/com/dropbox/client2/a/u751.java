// Stand-in for the Dropbox SDK's network exception (scrambled name a.u751).
package com.dropbox.client2.a;

/**
 * The network failed. The stand-in uses no network and never throws it.
 */
public class u751 extends u72f {
}
