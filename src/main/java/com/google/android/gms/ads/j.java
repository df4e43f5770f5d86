package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.e53;
import com.google.android.gms.internal.ads.u53;

import org.json.JSONException;
import org.json.JSONObject;

public final class j {
    private final u53 a;
    private final a_2 b;

    private j(u53 response) {
        this.a = response;
        e53 error = response.d;
        // b stays null when the response carries no error.
        this.b = error == null ? null : error.D0();
    }

    /**
     * A null response yields null rather than an exception, so callers must check the result.
     */
    public static j a(u53 response) {
        if (response != null) {
            return new j(response);
        }
        return null;
    }

    @RecentlyNonNull
    public final JSONObject b() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("Adapter", a.b);
        result.put("Latency", a.c);
        JSONObject creds = new JSONObject();
        for (String key : a.e.keySet()) {
            creds.put(key, a.e.get(key));
        }
        result.put("Credentials", creds);
        a_2 info = b;
        // Writes the string "null", not JSONObject.NULL, when there is no error.
        result.put("Ad Error", info == null ? "null" : info.e());

        return result;
    }

    @RecentlyNonNull
    @Override
    public String toString() {
        String output = "Error forming toString output.";
        try {
            // Indents by 2. If the JSON cannot be built, the fixed fallback message is returned
            // instead.
            output = b().toString(2);
        } catch (JSONException ignored) {
        }
        return output;
    }
}
