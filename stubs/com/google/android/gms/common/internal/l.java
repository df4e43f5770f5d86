/* Stand-in for the Google Mobile Ads SDK (not served): its null check. */
package com.google.android.gms.common.internal;

public class l {
    public static <T> T j(T reference, Object message) {
        if (reference == null)
            throw new NullPointerException(String.valueOf(message));
        return reference;
    }
}
