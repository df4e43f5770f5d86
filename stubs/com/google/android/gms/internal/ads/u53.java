/* Stand-in for the Google Mobile Ads SDK (not served): one adapter's response: adapter name,
 * latency, error (or null) and credentials. */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class u53 {
    public final String b;
    public final long c;
    public final e53 d;
    public final Map<String, Object> e;

    public u53(String adapter, long latency, e53 error, Map<String, Object> credentials) {
        this.b = adapter;
        this.c = latency;
        this.d = error;
        this.e = credentials;
    }
}
