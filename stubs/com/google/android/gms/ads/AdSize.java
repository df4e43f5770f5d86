/* Stand-in for the Google Mobile Ads SDK (not served): a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner as wide as asked, 50 dp high (90 dp from tablet widths on). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height here depends on width alone, unlike the SDK.
        return new AdSize(width, width < 728 ? 50 : 90);
    }
}
