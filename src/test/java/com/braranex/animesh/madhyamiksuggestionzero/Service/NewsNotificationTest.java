/*
 * Checks that MainActivity starts the app's FirebaseMessagingService and queues a NEWS topic
 * subscription. A notification message handed straight to onMessageReceived must then be posted
 * with its title and body.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Service;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J18: a pushed news message becomes a notification. */
public class NewsNotificationTest extends AppTest {
    @Test
    public void pushedMessageIsShown() {
        MainActivity home = open(MainActivity.class);
        // Only the first started service is checked, and it must be the app's messaging service.
        assertEquals(FirebaseMessagingService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // with no server here the subscription waits in the messaging library's queue
        waitFor("the NEWS subscription", () -> context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!NEWS"), 30);

        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1"); // a notification message
        payload.putString("gcm.n.title", "Routine out");
        payload.putString("gcm.n.body", "The Madhyamik routine is published");
        // The service is built and created directly, so the handler runs synchronously on the test
        // thread.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(payload));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; the message above must be the one that produced
        // it.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Routine out", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The Madhyamik routine is published", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
