package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every method is an empty default, so subclasses override only the events they need.
 */
public abstract class c_2 {
    public void H() {
    }

    public void k() {
    }

    public void m(@RecentlyNonNull m adError) {
    }

    public void n() {
    }

    public void q() {
    }

    public void t() {
    }
}
