/*
 * Base class for ad event callbacks. It keeps no state and expects no call order, and
 * onAdFailedToLoad receives a LoadAdError marked as non-null.
 */
package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every method is an empty default, so subclasses override only the events they need.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(@RecentlyNonNull LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
