/*
 * Builds the notification's title and body from the notification block, or from the data map when
 * there is no such block. It makes sure the "NEWS" channel exists, then posts a notification whose
 * tap relaunches the app through splash_screen.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.braranex.animesh.madhyamiksuggestionzero.splash_screen;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each pushed message (the NEWS topic) as a notification that opens the app.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String CHANNEL_ID = "NEWS";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification block, so the text comes from its "title" and
        // "body" data keys, and either may be null.
        String title = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        String body = notification != null ? notification.getBody() : remoteMessage.getData().get("body");

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating a channel that already exists with this
            // id does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // FLAG_IMMUTABLE is required for apps that target Android 12 and later.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, splash_screen.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The id is the current time cut to an int, so messages that arrive in different
        // milliseconds get separate notifications instead of replacing one another.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
