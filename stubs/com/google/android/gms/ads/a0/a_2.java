/* Stand-in for the Google Mobile Ads SDK (not served): an interstitial. No ad is ever served, so
 * a load always ends in the callback's failure method. */
package com.google.android.gms.ads.a0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public abstract class a_2 {
    public static void a(Context context, String adUnitId, AdRequest request, b_2 callback) {
        callback.a(new m(k.ERROR_CODE_NO_FILL, "No ad to show.", "stand-in"));
    }

    public abstract void b(l callback);

    public abstract void d(Activity activity);
}
