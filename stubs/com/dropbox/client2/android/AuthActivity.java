// Stand-in for the Dropbox SDK's AuthActivity: the sign-in screen. Sign-in is a plain stand-in:
// AndroidAuthSession links at once and leaves its outcome in result; this screen just closes.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Closes at once. result holds the outcome of the last sign-in (extras ACCESS_TOKEN,
 * ACCESS_SECRET, UID), or null when there is none.
 */
public class AuthActivity extends Activity {

    public static Intent result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes without any sign-in; the SDK's screen runs the real Dropbox sign-in.
        finish();
    }
}
