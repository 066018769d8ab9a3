// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes, in dp.
package com.google.android.gms.ads;

/**
 * A banner size in dp. SMART_BANNER is full width (-1) and automatic height (-2), shown 50 dp
 * high by the stand-in AdView.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
