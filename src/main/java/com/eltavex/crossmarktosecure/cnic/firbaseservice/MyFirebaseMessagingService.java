/*
 * Receives Firebase Cloud Messaging messages and turns each one that carries a notification part
 * into a local notification that opens SplashScreen. onMessageReceived logs the sender, returns
 * early for data-only messages, and passes the notification's title and body to showNotification.
 * That method builds the notification on the "cnic" channel.
 */
package com.eltavex.crossmarktosecure.cnic.firbaseservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eltavex.crossmarktosecure.R;
import com.eltavex.crossmarktosecure.cnic.activity.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private void showNotification(String title, String messageBody) {
        Intent intent = new Intent(this, SplashScreen.class);
        // If SplashScreen is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a second tap does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // From Android 8.0 on, the notification appears only if a channel with the id "cnic" has
        // been created.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "cnic");
        notificationBuilder.setContentTitle("Card Cross Marker");
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_cnic_icon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_cnic));
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new message replaces the notification that is still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM Service", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null)
            return;
        Log.d("FCM Service", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }
}
