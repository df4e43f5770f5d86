/* Stand-in for the Google Mobile Ads SDK (not served): carries the app's video lifecycle
 * callbacks to a video controller. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.t;

public class t2 {
    public final t.a_2 a;

    public t2(t.a_2 callbacks) {
        this.a = callbacks;
    }
}
