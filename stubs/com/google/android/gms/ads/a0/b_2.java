/* Stand-in for the Google Mobile Ads SDK (not served): interstitial load callbacks. */
package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.m;

public abstract class b_2 {
    public void a(m loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
