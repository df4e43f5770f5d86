/* Stand-in for the Google Mobile Ads SDK (not served): the state behind one banner view, with its
 * video controller. */
package com.google.android.gms.ads;

public class b {
    private final t videoController = new t();

    public t w() {
        return videoController;
    }
}
