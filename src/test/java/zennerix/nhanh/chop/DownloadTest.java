/*
 * Checks that the app copies a question bank and an image from cloud storage into its files
 * directory and saves their paths in the "adidaphap" preferences, and that the daily alarm makes
 * PlayService post a question. object() writes each object under a temporary folder and points the
 * system property firebase.storage.dir at that folder, which serves as the storage bucket.
 * noBucket() clears the property after each test, so a test that writes no object sees no bucket.
 * Preferences written during a test stay there, so a second launch in the same test reads what the
 * first one saved.
 */
package zennerix.nhanh.chop;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zennerix.nhanh.chop.services.PlayService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennerix.nhanh.chop.Host.idle;

/** The downloaded question bank and image, and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The folder is deleted after each test, so objects written by one test never reach another.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    /**
     * This is the preference file the app writes. Robolectric resets app state between tests, so
     * it starts empty in each test.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("adidaphap", 0);

    /**
     * The property is JVM-wide, so without this step a bucket set by one test would remain visible
     * to later tests.
     */
    @After
    public void noBucket() {
        System.clearProperty("firebase.storage.dir");
    }

    /**
     * Creates any missing parent folders of path. The property is set on every call, so a single
     * call is enough to make the bucket visible.
     */
    private File object(String path, byte[] content) throws Exception {
        File file = new File(bucket.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        return file;
    }

    /**
     * Starts a round from the main page and reads the question it shows after 100 ms of app time
     * have run.
     */
    private static String play(MainActivity activity) {
        activity.findViewById(R.id.ivPlayMain).performClick();
        idle(100);
        return ((TextView) activity.findViewById(R.id.tvQuestionIn)).getText().toString();
    }

    @Test
    public void downloadedBankReplacesTheBundledOneAndStays() throws Exception {
        // The first record ends in empty fields. The second record fills all thirteen
        // caret-separated fields, ending in 0. Only the second is expected ever to be drawn.
        object("database/adida.txt", ("2^Câu cụt?^A^B^C^D^a^^^^^^}\n"
                + "1^Câu tải về?^A^B^C^D^a^Vì thế.^^^^Sư Mới^0}").getBytes(StandardCharsets.UTF_8));
        // Any valid PNG can serve as the image, so a bundled drawable is reused.
        object("texttures/avata.png", Files.readAllBytes(new File("src/main/res/drawable/e_1.png").toPath()));
        MainActivity activity = Host.launch();
        // The downloads finish off the main thread, so this polls for up to about 2 s until both
        // paths are saved.
        Host.waitFor(() -> !prefs.getString("storageimg", "").isEmpty() && !prefs.getString("storagedata", "").isEmpty());
        assertEquals(new File(activity.getFilesDir(), "database/adida.txt").getPath(), prefs.getString("storagedata", ""));
        assertEquals(new File(activity.getFilesDir(), "texttures/avata.png").getPath(), prefs.getString("storageimg", ""));
        assertTrue(((android.widget.ImageView) activity.findViewById(R.id.ivAdlink)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's saved intent carries the question text in the extra "data1". With only one
        // usable record in the new bank, it must be that record's question.
        assertEquals("the reminder asks the new bank", "Câu tải về?",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("data1"));
        assertEquals("Câu tải về?", play(activity));
        activity.findViewById(R.id.ivQuestionContinueNext).performClick();
        // Continue draws again. With one usable record, the same question comes back.
        assertEquals("the short record is dropped, the good one drawn", "Câu tải về?", play(activity));

        // Clearing the property hides the bucket. The relaunch can then only reach the bank
        // through the path saved in preferences, which still names the copied file.
        noBucket();
        assertEquals("Câu tải về?", play(Host.launch()));
    }

    @Test
    public void missingObjectKeepsTheBundledBank() throws Exception {
        MainActivity activity = Host.launch();
        // No bucket exists here. The sleep and the idle give the failed download time to report
        // before the check that no path was stored.
        Thread.sleep(200);
        idle(0);
        assertEquals("", prefs.getString("storagedata", ""));
        // Wrapping the text in carets makes it match a whole field of the shipped assets file, not
        // part of a longer one.
        assertTrue(Host.bundledBank().contains("^" + play(activity) + "^"));
    }

    @Test
    public void reminderAlarmPostsAQuestion() throws Exception {
        MainActivity activity = Host.launch();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is expected to target PlayService.
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent fired = shadowOf(operation).getSavedIntent();
        assertEquals(PlayService.class.getName(), fired.getComponent().getClassName());
        // Sending the PendingIntent only records the service start, so the test builds the service
        // from that recorded intent and runs onStartCommand itself.
        operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PlayService.class, started).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(0);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        assertTrue(Host.bundledBank().contains("^" + title + "^"));
        // The text lists the four options as "A:", "B:", "C:" and "D:", each separated from the
        // next by two spaces.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).matches("A:.*  B:.*  C:.*  D:.*"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
