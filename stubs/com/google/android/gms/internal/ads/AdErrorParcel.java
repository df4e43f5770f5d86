/* Stand-in for the Google Mobile Ads SDK (not served): an error as a response carries it. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdError;

public class AdErrorParcel {
    public final int code;
    public final String message, domain;

    public AdErrorParcel(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public AdError toAdError() {
        return new AdError(code, message, domain);
    }
}
