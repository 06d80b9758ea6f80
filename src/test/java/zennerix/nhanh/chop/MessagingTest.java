/*
 * Finds the app's messaging service through its MESSAGING_EVENT intent filter, so the test
 * exercises whichever class the manifest registers. It sends that service three messages and
 * checks what NotificationManager holds. message() puts a title and body under the keys the
 * messaging library reads for a notification message, and "gcm.n.e" set to "1" marks the message
 * as one.
 */
package zennerix.nhanh.chop;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A Cloud Messaging message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private static RemoteMessage message(String title, String body) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        return new RemoteMessage(data);
    }

    @Test
    public void messageBecomesNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
        service.onMessageReceived(message("Tin 1", "Nội dung 1"));
        service.onMessageReceived(message("Quà mới", "Vào chơi ngay"));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("qua", "1");
        // This message has only a data key, so it carries no title or body.
        service.onMessageReceived(new RemoteMessage(dataOnly));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification remains, and it is the second one. The two notification messages
        // therefore share one id, and the data-only message posts nothing.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Quà mới", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Vào chơi ngay", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification is posted on the channel "Your_channel_id".
        assertEquals("Your_channel_id", notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
