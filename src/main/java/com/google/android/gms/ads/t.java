package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.ap;
import com.google.android.gms.internal.ads.m1;
import com.google.android.gms.internal.ads.t2;

import javax.annotation.concurrent.GuardedBy;

public final class t {
    @GuardedBy("lock")
    private a_2 c;
    @GuardedBy("lock")
    private m1 b;
    /**
     * Lock for b and c. Both fields are read and written only while holding it.
     */
    private final Object a = new Object();

    /**
     * The callback is stored even when no controller is present yet. b() forwards it once one
     * arrives.
     */
    public void a(@RecentlyNonNull a_2 lifecycleCallback) {
        com.google.android.gms.common.internal.l.j(lifecycleCallback, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = lifecycleCallback;
            m1 internalController = this.b;
            if (internalController != null) {
                try {
                    internalController.T1(new t2(lifecycleCallback));
                } catch (RemoteException e) {
                    // The failure is only logged. The callback stays stored and is resent on the
                    // next b() call.
                    ap.d("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void b(m1 internalController) {
        synchronized (this.a) {
            this.b = internalController;
            a_2 lifecycleCallback = this.c;
            if (lifecycleCallback != null) {
                // Calling a() while already holding the lock works because Java monitors are
                // reentrant.
                a(lifecycleCallback);
            }
        }
    }

    public final m1 c() {
        m1 controller;
        synchronized (this.a) {
            controller = this.b;
        }
        // May be null until b() has been called.
        return controller;
    }

    public static abstract class a_2 {
        public void a() {
        }

        public void b(boolean isMuted) {
        }

        public void c() {
        }

        public void d() {
        }

        public void e() {
        }
    }
}
