/*
 * Checks that MainActivity starts and keeps running when no ad loads, and tests the logic of
 * AdapterResponseInfo and VideoController on its own. The first test inspects the banner
 * container, the interstitial fields and the log tags after Harness.start. The second builds
 * parcels directly and uses lambdas as IVideoController, so the hand-over of callbacks can be seen
 * without a device.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.internal.ads.AdErrorParcel;
import com.google.android.gms.internal.ads.AdapterResponseInfoParcel;
import com.google.android.gms.internal.ads.IVideoController;
import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's ad flows on the stand-in, and the ad SDK files kept in the source. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void appGoesOnWhenNoAdLoads() {
        // The empty Intent carries no dataType extra, so only the plain start-up runs.
        MainActivity activity = new Harness().start(new Intent());
        FrameLayout container = activity.findViewById(R.id.adView2);
        // Exactly one child is expected: the banner is added to the container even though its load
        // fails, as the first admobAd log line shows.
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(320, banner.getAdSize().width);
        assertTrue(ShadowLog.getLogsForTag("admobAd").get(0).msg.startsWith("onAdFailedToLoad"));
        // After a failed load, admobInterstitial stays null and fbInterstitial reports that it is
        // not loaded. The first maintag log line must be exactly onError1001.
        assertNull(activity.admobInterstitial);
        assertFalse(activity.fbInterstitial.isAdLoaded());
        assertEquals("onError1001", ShadowLog.getLogsForTag("maintag").get(0).msg);
    }

    @Test
    public void responseJsonAndVideoCallbackHandOver() throws Exception {
        // A null parcel must give null back, not an exception.
        assertNull(AdapterResponseInfo.fromParcel(null));
        JSONObject json = AdapterResponseInfo.fromParcel(new AdapterResponseInfoParcel("Adapter1", 42,
                new AdErrorParcel(3, "No fill", "ads"), Collections.singletonMap("id", "x"))).toJSONObject();
        assertEquals("Adapter1", json.getString("Adapter"));
        assertEquals(42, json.getLong("Latency"));
        assertEquals("x", json.getJSONObject("Credentials").getString("id"));
        assertEquals("No fill", json.getJSONObject("Ad Error").getString("Message"));
        assertEquals("null", AdapterResponseInfo.fromParcel(new AdapterResponseInfoParcel("A", 1, null,
                Collections.emptyMap())).toJSONObject().getString("Ad Error"));

        // The controller comes from a real AdView, so the delegate path is covered. The callbacks
        // are set before any internal controller exists.
        VideoController controller = new AdView(RuntimeEnvironment.getApplication()).getVideoController();
        VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {};
        controller.setVideoLifecycleCallbacks(callbacks);
        List<VideoLifecycleCallbacksWrapper> received = new ArrayList<>();
        IVideoController internal = received::add;
        // Setting the controller second must push the stored callbacks, which the list records as
        // a wrapper holding the same callbacks object.
        controller.setInternalController(internal);
        assertSame(internal, controller.getInternalController());
        assertSame(callbacks, received.get(0).callbacks);
        // This controller always throws. The test passes as long as neither this call nor the next
        // one lets the RemoteException escape.
        controller.setInternalController(c -> { throw new RemoteException(); });
        controller.setVideoLifecycleCallbacks(callbacks);
    }
}
