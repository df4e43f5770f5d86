/* Stand-in for the Google Mobile Ads SDK (not served): the state behind one banner view, with its
 * video controller. */
package com.google.android.gms.ads;

public class AdViewDelegate {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
