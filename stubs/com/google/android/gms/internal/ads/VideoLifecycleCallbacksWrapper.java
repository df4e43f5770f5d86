/* Stand-in for the Google Mobile Ads SDK (not served): carries the app's video lifecycle
 * callbacks to a video controller. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public class VideoLifecycleCallbacksWrapper {
    public final VideoController.VideoLifecycleCallbacks callbacks;

    public VideoLifecycleCallbacksWrapper(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
