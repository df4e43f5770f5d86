/*
 * Covers the two ways content reaches the app from outside. The first test inserts a photo into
 * the media store, shares it to IntentReciever, and starts MainActivity with the intent the
 * receiver launched, then checks that the image was imported and resized and that the filter
 * screen opened. The second gives MyFirebaseMessagingService a message with only data and then one
 * with notification keys, and checks the resulting notification and where tapping it leads.
 */
package com.eltavex.crossmarktosecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.eltavex.crossmarktosecure.cnic.activity.IntentReciever;
import com.eltavex.crossmarktosecure.cnic.activity.MainActivity;
import com.eltavex.crossmarktosecure.cnic.activity.SplashScreen;
import com.eltavex.crossmarktosecure.cnic.firbaseservice.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image shared by another app, and a push message. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTest {

    @Test
    public void sharedImageOpensInFilterScreen() throws Exception {
        // A flat magenta photo lets the import be checked later with one centre pixel.
        Uri photo = Harness.putPhoto(RuntimeEnvironment.getApplication().getContentResolver(), "Pictures/", "id.jpg", Color.MAGENTA, 1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
        IntentReciever receiver = Robolectric.buildActivity(IntentReciever.class, share).setup().get();
        // getNextStartedActivity returns the intent the receiver started, which is then used below
        // to start a real MainActivity.
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(receiver.isFinishing());

        MainActivity activity = new Harness().start(next);
        assertEquals(photo.getPath(), activity.getCurrentSide().getExtraText());
        // The 800x500 photo comes out as 600x388, the same proportions as the 1200x776 card in
        // MarkTest, so the import fits the image to the card's shape rather than keeping its own
        // (a plain scale would give 600x375).
        assertEquals(600, activity.frontBitmap.getWidth());
        assertEquals(388, activity.frontBitmap.getHeight());
        // (300, 194) is the centre of the 600x388 bitmap.
        assertTrue(SaveTest.near(activity.frontBitmap.getPixel(300, 194), Color.MAGENTA));
        // filterFrag is the tag under which the filter screen is added after an image is imported.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("filterFrag"));
    }

    @Test
    public void pushMessageBecomesNotification() {
        Bundle data = new Bundle();
        data.putString("from", "sender");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "News");
        data.putString("gcm.n.body", "A new version is out");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("from", "sender");
        dataOnly.putString("version", "2");
        // A message with only data keys must post nothing.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage(data));
        Notification notification = shadowOf(manager).getNotification(0);
        // The title is the app's fixed name rather than the message's News title; only the body is
        // copied over.
        assertEquals("Card Cross Marker", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.mipmap.ic_cnic_icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Tapping opens SplashScreen with CLEAR_TOP set, and the last lines check that the splash
        // goes on to MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opens.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, opens).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
