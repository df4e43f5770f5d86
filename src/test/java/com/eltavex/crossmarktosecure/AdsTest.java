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
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.t;
import com.google.android.gms.internal.ads.e53;
import com.google.android.gms.internal.ads.m1;
import com.google.android.gms.internal.ads.t2;
import com.google.android.gms.internal.ads.u53;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 17: the app's ad flows on the stand-in, and the first commit's ad SDK files. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void appGoesOnWhenNoAdLoads() {
        MainActivity activity = new Harness().start(new Intent());
        FrameLayout container = activity.findViewById(R.id.adView2);
        assertEquals(1, container.getChildCount());
        i banner = (i) container.getChildAt(0);
        assertEquals(320, banner.getAdSize().width);
        assertTrue(ShadowLog.getLogsForTag("admobAd").get(0).msg.startsWith("onAdFailedToLoad"));
        assertNull(activity.admobInterstitial);
        assertFalse(activity.fbInterstitial.isAdLoaded());
        assertEquals("onError1001", ShadowLog.getLogsForTag("maintag").get(0).msg);
    }

    @Test
    public void responseJsonAndVideoCallbackHandOver() throws Exception {
        assertNull(j.a(null));
        JSONObject json = j.a(new u53("Adapter1", 42, new e53(3, "No fill", "ads"), Collections.singletonMap("id", "x"))).b();
        assertEquals("Adapter1", json.getString("Adapter"));
        assertEquals(42, json.getLong("Latency"));
        assertEquals("x", json.getJSONObject("Credentials").getString("id"));
        assertEquals("No fill", json.getJSONObject("Ad Error").getString("Message"));
        assertEquals("null", j.a(new u53("A", 1, null, Collections.emptyMap())).b().getString("Ad Error"));

        t controller = new i(RuntimeEnvironment.getApplication()).e();
        t.a_2 callbacks = new t.a_2() {};
        controller.a(callbacks);
        List<t2> received = new ArrayList<>();
        m1 internal = received::add;
        controller.b(internal);
        assertSame(internal, controller.c());
        assertSame(callbacks, received.get(0).a);
        controller.b(c -> { throw new RemoteException(); });
        controller.a(callbacks);
    }
}
