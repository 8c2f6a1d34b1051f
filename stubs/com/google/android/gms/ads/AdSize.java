// Stand-in for the Google Mobile Ads SDK, an ad service that can't be had here: an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner, under the name the app's code uses. */
    public static final AdSize d = new AdSize(320, 50);

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
