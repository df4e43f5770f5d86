/* Stand-in for the Google Mobile Ads SDK (not served): the video controller behind an ad. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface IVideoController {
    void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) throws RemoteException;
}
