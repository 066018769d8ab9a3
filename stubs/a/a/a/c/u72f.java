// Stand-in for zip4j's ZipException (scrambled name a.a.a.c.u72f): a zip file could not be read
// or extracted.
package a.a.a.c;

/**
 * Reading or extracting a zip file failed.
 */
public class u72f extends Exception {

    public u72f(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
