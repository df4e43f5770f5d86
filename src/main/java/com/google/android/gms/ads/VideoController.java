/*
 * Holds a VideoLifecycleCallbacks and an IVideoController, which may arrive in either order, and
 * makes sure the controller ends up with the callbacks inside a VideoLifecycleCallbacksWrapper.
 * Each setter updates its field and then pushes the callbacks under the same lock, so whichever
 * call comes second does the hand-over. Setting a new controller sends the stored callbacks again.
 * A RemoteException from the controller is logged and swallowed, so neither setter throws it.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.IVideoController;
import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;

import javax.annotation.concurrent.GuardedBy;

public final class VideoController {
    @GuardedBy("lock")
    private VideoLifecycleCallbacks lifecycleCallbacks;
    @GuardedBy("lock")
    private IVideoController internalController;
    /**
     * Lock for internalController and lifecycleCallbacks. Both fields are read and written only
     * while holding it.
     */
    private final Object lock = new Object();

    /**
     * The callback is stored even when no controller is present yet. setInternalController()
     * forwards it once one arrives.
     */
    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks lifecycleCallback) {
        // Null is rejected before the lock is taken, so a null argument never clears a callback
        // that is already stored.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(lifecycleCallback, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.lifecycleCallbacks = lifecycleCallback;
            IVideoController internalController = this.internalController;
            if (internalController != null) {
                try {
                    // A new wrapper is created on every push, so each controller, or each repeated
                    // push, gets its own wrapper object.
                    internalController.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(lifecycleCallback));
                } catch (RemoteException e) {
                    // The failure is only logged. The callback stays stored and is resent on the
                    // next setInternalController() call.
                    AdLog.error("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void setInternalController(IVideoController internalController) {
        synchronized (this.lock) {
            // Passing null clears the controller. The stored callbacks stay, and go to the next
            // non-null controller that is set.
            this.internalController = internalController;
            VideoLifecycleCallbacks lifecycleCallback = this.lifecycleCallbacks;
            if (lifecycleCallback != null) {
                // Calling setVideoLifecycleCallbacks() while already holding the lock works because
                // Java monitors are reentrant.
                setVideoLifecycleCallbacks(lifecycleCallback);
            }
        }
    }

    public final IVideoController getInternalController() {
        IVideoController controller;
        synchronized (this.lock) {
            controller = this.internalController;
        }
        // May be null until setInternalController() has been called.
        return controller;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the video events it needs.
     */
    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMuted) {
        }

        public void onVideoPause() {
        }

        public void onVideoPlay() {
        }

        public void onVideoStart() {
        }
    }
}
