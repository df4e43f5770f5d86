/* Stand-in for the Google Mobile Ads SDK (not served): an ad error. */
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's AdError, this stub has no getCode, getDomain or getCause.
 */
public class AdError {
    private final int code;
    private final String message, domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", code);
        json.put("Message", message);
        json.put("Domain", domain);
        return json;
    }
}
