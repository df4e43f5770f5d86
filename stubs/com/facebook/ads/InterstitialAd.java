/* Stand-in for Facebook Audience Network (not served): an interstitial that never loads. A load
 * reports "no fill" to the listener, isAdLoaded stays false and show does nothing. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Every load fails at once with no fill here; Audience Network requests an ad and can call
     * onAdLoaded.
     */
    public void loadAd(LoadConfig config) {
        if (config.listener != null)
            config.listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
