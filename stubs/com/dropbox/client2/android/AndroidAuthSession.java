// Stand-in for the Dropbox SDK's AndroidAuthSession: the sign-in state. Sign-in is a plain
// stand-in: startAuthentication links at once with a local OAuth 2 token, puts
// that outcome in AuthActivity.result as the real sign-in screen would, and opens AuthActivity,
// which closes at once. No network.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

/**
 * Linked while it holds an OAuth 2 token or an OAuth 1 token pair.
 */
public class AndroidAuthSession {

    /** The token a stand-in sign-in gives. */
    static final String LOCAL_TOKEN = "local-oauth2-token";

    private final AppKeyPair appKeyPair;
    private String oauth2AccessToken;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public void setOAuth2AccessToken(String accessToken) {
        this.oauth2AccessToken = accessToken;
    }

    public String getOAuth2AccessToken() {
        return this.oauth2AccessToken;
    }

    public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public AccessTokenPair getAccessTokenPair() {
        return this.accessTokenPair;
    }

    /** Is linked. */
    public boolean isLinked() {
        return this.oauth2AccessToken != null || this.accessTokenPair != null;
    }

    /** Forgets the tokens and the last sign-in outcome. */
    public void unlink() {
        this.oauth2AccessToken = null;
        this.accessTokenPair = null;
        AuthActivity.result = null;
    }

    /** Links at once; see the file header. */
    public void startAuthentication(Context context) {
        // Unlike the SDK, which links only after the app calls finishAuthentication once the
        // sign-in screen returns, this stub sets the token here, so isLinked() is true before
        // AuthActivity starts.
        this.oauth2AccessToken = LOCAL_TOKEN;
        AuthActivity.result = new Intent()
                .putExtra("ACCESS_TOKEN", "oauth2:")
                .putExtra("ACCESS_SECRET", LOCAL_TOKEN)
                .putExtra("UID", "1");
        Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
