/* Stand-in for the Google Mobile Ads SDK (not served): an error as a response carries it. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.a_2;

public class e53 {
    public final int a;
    public final String b, c;

    public e53(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }

    public a_2 D0() {
        return new a_2(a, b, c);
    }
}
