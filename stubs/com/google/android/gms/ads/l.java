/* Stand-in for the Google Mobile Ads SDK (not served): full-screen ad callbacks. */
package com.google.android.gms.ads;

public abstract class l {
    public void a() {
    }

    public void b(a_2 adError) {
    }

    public void d() {
    }
}
