package zennerix.nhanh.chop;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.google.firebase.database.Trees;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** The host's part that Android does on a device, shared by the tests. */
class Host {

    /**
     * Starts the app's process as Android does: the manifest's content providers are created
     * (Robolectric leaves that out), the database is empty, frames are drawn only as time passes,
     * and MediaPlayer knows every sound.
     */
    static void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Trees.clear();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /** A new app process with the launcher activity started. */
    static MainActivity launch() throws Exception {
        start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return controller.get();
    }

    /** Runs the main thread until the app's clock has moved on by millis and one frame. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis + 20));
    }

    /** Runs the main thread, giving background work time, until done holds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    /** The bundled question bank as the app ships it. */
    static String bundledBank() throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/adida.txt")),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The page that the activity's ViewFlipper shows. */
    static int page(android.app.Activity activity) {
        return ((android.widget.ViewFlipper) activity.findViewById(R.id.viewFliper)).getDisplayedChild();
    }

    /** Taps the visible view that shows text, as a player taps a labelled button. */
    static void tap(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
