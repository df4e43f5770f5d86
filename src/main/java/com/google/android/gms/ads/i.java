package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

/**
 * Always constructed with a context, passing 0 as the second argument to k.
 */
public final class i extends k {
    public i(@RecentlyNonNull Context context) {
        super(context, 0);
        com.google.android.gms.common.internal.l.j(context, "Context cannot be null");
    }

    @RecentlyNonNull
    public final t e() {
        return b.w();
    }
}
