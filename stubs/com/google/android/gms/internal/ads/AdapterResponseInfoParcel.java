/* Stand-in for the Google Mobile Ads SDK (not served): one adapter's response: adapter name,
 * latency, error (or null) and credentials. */
package com.google.android.gms.internal.ads;

import java.util.Map;

public class AdapterResponseInfoParcel {
    public final String adapterClassName;
    public final long latencyMillis;
    public final AdErrorParcel adError;
    public final Map<String, Object> credentials;

    public AdapterResponseInfoParcel(String adapter, long latency, AdErrorParcel error, Map<String, Object> credentials) {
        this.adapterClassName = adapter;
        this.latencyMillis = latency;
        this.adError = error;
        this.credentials = credentials;
    }
}
