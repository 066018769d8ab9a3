// Stand-in for the Dropbox SDK's AccessTokenPair: an OAuth 1 token and secret.
package com.dropbox.client2.session;

/**
 * An OAuth 1 access token and its secret.
 */
public final class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
