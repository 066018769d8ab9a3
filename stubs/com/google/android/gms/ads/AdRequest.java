// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, built with
// new AdRequest.Builder().build(). No network.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing: the stand-ins load no ads.
 */
public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
