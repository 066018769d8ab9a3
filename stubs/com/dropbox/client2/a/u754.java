// Stand-in for the Dropbox SDK's server exception (scrambled name a.u754): the request reached
// the account and failed there, e.g. no file at the path or the folder could not be written.
package com.dropbox.client2.a;

/**
 * A failed request; ܯ holds the message for the user (ݐ, may be null) and the error (ܯ).
 */
public class u754 extends u72f {

    public final Body ܯ;

    public u754(String userError, String error) {
        super(error);
        this.ܯ = new Body(userError, error);
    }

    /** The error body: ݐ the message for the user, ܯ the error. */
    public static final class Body {
        public final String ݐ;
        public final String ܯ;

        Body(String userError, String error) {
            this.ݐ = userError;
            this.ܯ = error;
        }
    }
}
