/*
 * Turns incoming Firebase Cloud Messaging messages into status-bar notifications that open
 * MainActivity when tapped. onMessageReceived takes the title and body from a message's
 * notification part and passes them to Notify. Notify builds a big-text notification and, on
 * Android 8.0 and later, creates a high-importance channel and attaches it. It then posts the
 * notification under the fixed ID 0.
 */
package zennerix.nhanh.chop.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zennerix.nhanh.chop.MainActivity;
import zennerix.nhanh.chop.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager mNotificationManager;


    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The title and body are read only from the notification part. A message without one
        // (data only) posts nothing.
        if (remoteMessage.getNotification() == null) return;
        String payloadBody = remoteMessage.getNotification().getBody();
        String payloadTitle = remoteMessage.getNotification().getTitle();
        // Thông báo push lên statusbar
        Notify(payloadBody, ""+payloadTitle);


    }

    private void Notify(String payloadBody,String payloadTitle){
        // Tạo một cổng mở ở statusbar :



        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001");
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(""+payloadBody);
        bigText.setBigContentTitle(""+payloadTitle);
        bigText.setSummaryText("Chơi hay ring ngay quà bự ");

        // Tapping the notification opens MainActivity through the pending intent and also
        // dismisses the notification.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon( R.drawable.duongtangchuan);
        notificationBuilder.setContentTitle(""+payloadTitle);
        notificationBuilder.setContentText(""+payloadBody);
        // Maximum priority applies only below Android 8.0; from then on the channel's importance
        // decides how the notification is shown.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setStyle(bigText);
        mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose ID already exists does not make a second one, so running this
        // on every message is harmless. The channel ID set here replaces the "notify_001" given to
        // the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            String CHANNEL_ID = "Your_channel_id";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);

            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // The fixed ID 0 makes each new notification replace the previous one, so only the latest
        // message stays visible.
        mNotificationManager.notify(0, notificationBuilder.build());
        stopSelf();

    }
}
