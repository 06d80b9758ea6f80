/*
 * Started service that posts one status-bar notification built from its start intent.
 * onStartCommand reads "data1" as the title and "data2" as the body and passes them to Notify.
 * Notify builds the same kind of big-text notification as the Firebase messaging service, with a
 * different small icon, then stops the service. START_NOT_STICKY means the system does not restart
 * the service after killing it.
 */
package zennerix.nhanh.chop.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import zennerix.nhanh.chop.MainActivity;
import zennerix.nhanh.chop.R;
import zennerix.nhanh.chop.database.HaiLao;

import java.util.ArrayList;

public class PlayService extends Service {
    private NotificationManager mNotificationManager;
    ArrayList<HaiLao> lst;
    public PlayService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        lst = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The start intent must carry extras, or getExtras() returns null and this line throws. A
        // missing key yields null, which the concatenation turns into the text "null".
        String payloadTitle = intent.getExtras().getString("data1");
        Notify(""+intent.getExtras().getString("data2"),""+payloadTitle);

      return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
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

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        // The small icon differs from the one the Firebase messaging service uses, and is the only
        // visible difference in how the two notifications are built.
        notificationBuilder.setSmallIcon( R.drawable.ic);
        notificationBuilder.setContentTitle(""+payloadTitle);
        notificationBuilder.setContentText(""+payloadBody);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setStyle(bigText);
        mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            String CHANNEL_ID = "Your_channel_id";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);

            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        // This uses the same ID 0 as the Firebase messaging service in the same app, so a
        // notification from either one replaces the one from the other.
        mNotificationManager.notify(0, notificationBuilder.build());
        // Ends the service once its single notification is posted, so each start command runs on a
        // fresh or still-running instance.
        stopSelf();

    }
}
