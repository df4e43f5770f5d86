/*
 * A banner view that adds only two things: its construction and access to the VideoController held
 * by the delegate it inherits from BaseAdView.
 */
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

/**
 * Always constructed with a context, passing 0 as the second argument to BaseAdView.
 */
public final class AdView extends BaseAdView {
    public AdView(@RecentlyNonNull Context context) {
        super(context, 0);
        // This null check runs only after super() has already received the context, because Java
        // requires the super call first.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context, "Context cannot be null");
    }

    @RecentlyNonNull
    public final VideoController getVideoController() {
        return delegate.getVideoController();
    }
}
