/* Stand-in for the Google Mobile Ads SDK (not served): the banner view. No ad is ever served: a
 * load reports "no fill" to the listener at once. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected final AdViewDelegate delegate = new AdViewDelegate();
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public BaseAdView(Context context, int style) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fails at once after the checks; the SDK requests an ad asynchronously and can call
     * onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        if (listener != null)
            listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show.", "stand-in"));
    }
}
