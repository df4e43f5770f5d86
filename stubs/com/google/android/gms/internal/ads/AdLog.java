/* Stand-in for the Google Mobile Ads SDK (not served): its logger. */
package com.google.android.gms.internal.ads;

import android.util.Log;

public class AdLog {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
