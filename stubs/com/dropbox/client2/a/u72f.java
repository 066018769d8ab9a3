// Stand-in for the Dropbox SDK's base exception of uploads and downloads (scrambled name a.u72f).
package com.dropbox.client2.a;

/**
 * An upload or download failed. Each kind is a direct subclass.
 */
public class u72f extends Exception {

    public u72f() {
    }

    public u72f(String message) {
        super(message);
    }
}
