/*
 * Read-only wrapper around an AdapterResponseInfoParcel. fromParcel wraps a parcel, the
 * constructor converts its error into an AdError once, and toJSONObject and toString render the
 * adapter class, latency, credentials and error as JSON. The parcel is kept by reference, so the
 * JSON shows its adapter, latency and credentials as they are when toJSONObject is called.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdErrorParcel;
import com.google.android.gms.internal.ads.AdapterResponseInfoParcel;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdapterResponseInfo {
    private final AdapterResponseInfoParcel response;
    private final AdError adError;

    private AdapterResponseInfo(AdapterResponseInfoParcel response) {
        this.response = response;
        AdErrorParcel error = response.adError;
        // adError stays null when the response carries no error.
        this.adError = error == null ? null : error.toAdError();
    }

    /**
     * A null response yields null rather than an exception, so callers must check the result.
     */
    public static AdapterResponseInfo fromParcel(AdapterResponseInfoParcel response) {
        if (response != null) {
            return new AdapterResponseInfo(response);
        }
        return null;
    }

    @RecentlyNonNull
    public final JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        // Callers, including the test, read these exact key strings back, with their capital
        // letters and the space in Ad Error.
        result.put("Adapter", response.adapterClassName);
        result.put("Latency", response.latencyMillis);
        JSONObject creds = new JSONObject();
        // Copies each credential entry into a nested object; an empty map gives an empty
        // Credentials object.
        for (String key : response.credentials.keySet()) {
            creds.put(key, response.credentials.get(key));
        }
        result.put("Credentials", creds);
        AdError info = adError;
        // Writes the string "null", not JSONObject.NULL, when there is no error.
        result.put("Ad Error", info == null ? "null" : info.toJSONObject());

        return result;
    }

    @RecentlyNonNull
    @Override
    public String toString() {
        String output = "Error forming toString output.";
        try {
            // Indents by 2. If the JSON cannot be built, the fixed fallback message is returned
            // instead.
            output = toJSONObject().toString(2);
        } catch (JSONException ignored) {
        }
        return output;
    }
}
