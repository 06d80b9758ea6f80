/*
 * Schedules a repeating daily alarm that starts PlayService with one randomly chosen HaiLao entry,
 * passing its question and its four labelled options as intent extras. It also offers a check for
 * whether a service class appears among the services the system reports as running.
 */
package zennerix.nhanh.chop;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import zennerix.nhanh.chop.database.HaiLao;
import zennerix.nhanh.chop.services.PlayService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlarmUtils {
    static Random random = new Random();

    // schedule a daily reminder with a random question
    public static void create(Context context, ArrayList<HaiLao> list) {
        // Picks a uniform index from 0 to size-1, so the list must hold at least one entry, since
        // nextInt throws IllegalArgumentException for a bound of 0.
        HaiLao mHaiLao = list.get(random.nextInt(list.size()));
        Intent newIntent = new Intent(context, PlayService.class);
        newIntent.putExtra("data1", "" + mHaiLao.getCauhoi());
        newIntent.putExtra("data2","A:" + mHaiLao.getA() + "  B:" + mHaiLao.getB() + "  C:" + mHaiLao.getC() + "  D:" + mHaiLao.getD());
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent and
        // replace its extras with the newly picked entry, so calling create again replaces the
        // alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the first run comes one
        // day from now and then once a day, each time with the same extras until create runs
        // again.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() +AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY , pendingIntent);

    }

    //Check service running hay k
    private static Boolean isServiceRunning(String serviceClassName, Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports, and the match is
        // made on the full class name.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
