/*
 * Covers the main page's sound, rate, share and rank controls, and how MainActivity reacts to the
 * database nodes "link" and "ads". write() sets a node in the database's in-memory tree and runs
 * the main looper once, so the activity's listeners have received the value before the test checks
 * it. Dialog contents are read from the most recent dialog shown.
 */
package zennerix.nhanh.chop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zennerix.nhanh.chop.Host.idle;

/** The controls of the main page and the database's ad settings. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void write(String node, Object value) {
        FirebaseDatabase.getInstance().getReference().child(node).setValue(value);
        idle(0);
    }

    @Test
    public void soundToggles() throws Exception {
        MainActivity activity = Host.launch();
        ImageView volume = activity.findViewById(R.id.ivVolum);
        volume.performClick();
        assertEquals(R.drawable.vollock, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.playerBG).getState());
        volume.performClick();
        assertEquals(R.drawable.volopen, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.playerBG).getState());
        // A second activity is built so that its player can be set up before the lifecycle runs.
        // With EMULATE, a call the player's current state does not allow puts it into its error
        // state, instead of being ignored, as on a device.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get().playerBG).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Leaving and coming back must still end with the music playing.
        controller.pause().stop().restart().resume();
        idle(0);
        assertEquals("music comes back after leaving", ShadowMediaPlayer.State.STARTED, shadowOf(controller.get().playerBG).getState());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        MainActivity activity = Host.launch();
        Host.tap(activity.getWindow().getDecorView(), "Đánh giá");
        assertEquals(activity.getString(R.string.app_name), dialogText(R.id.txt_file_path));
        assertEquals(activity.getString(R.string.rate), dialogText(R.id.txt_content_rate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_okay).performClick();
        // OK opens the store page through an http link and closes the dialog.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=zennerix.nhanh.chop", store.getDataString());
        assertFalse(dialog.isShowing());

        Host.tap(activity.getWindow().getDecorView(), "Đánh giá");
        // Cancel only closes the dialog, so no activity is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "vi")
    public void adLinkShowsItsDialogOrOpensTheLink() throws Exception {
        MainActivity activity = Host.launch();
        View button = activity.findViewById(R.id.ivAdlink);
        // The ad button stays hidden until the "link" node arrives.
        assertEquals(View.GONE, button.getVisibility());
        Map<String, Object> link = new HashMap<>();
        link.put("adType", 2);
        link.put("adLink", "https://example.org/app");
        link.put("adTitle", "Trò mới");
        link.put("adContent", "Chơi thử nhé");
        // With adType 2, a tap first shows the node's title and content in a dialog, and OK opens
        // adLink.
        write("link", link);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("Trò mới", dialogText(R.id.txt_file_path));
        assertEquals("Chơi thử nhé", dialogText(R.id.txt_content_rate));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_okay).performClick();
        assertEquals("https://example.org/app", shadowOf(activity).getNextStartedActivity().getDataString());

        // With adType 1, the same tap opens the link directly with ACTION_VIEW.
        link.put("adType", 1);
        write("link", link);
        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/app", open.getDataString());
    }

    @Test
    public void adLinkStaysHiddenOutsideVietnam() throws Exception {
        MainActivity activity = Host.launch();
        Map<String, Object> link = new HashMap<>();
        link.put("adType", 1);
        write("link", link);
        assertEquals(View.GONE, activity.findViewById(R.id.ivAdlink).getVisibility());
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.ivShareMain).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain-text send intent that holds the https store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=zennerix.nhanh.chop", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rankOpensTheLeaderboard() throws Exception {
        MainActivity activity = Host.launch();
        Host.tap(activity.getWindow().getDecorView(), "Xếp hạng");
        assertEquals(TopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsNodeGatesTheAds() throws Exception {
        MainActivity activity = Host.launch();
        // With no "ads" node, allowShowAd is 0. A number is taken as given, text that is not a
        // number gives 0, and " 1 " gives 1, so the value is read with its surrounding spaces
        // ignored.
        assertEquals("a missing node turns ads off", 0, activity.allowShowAd);
        write("ads", 3);
        assertEquals(3, activity.allowShowAd);
        write("ads", "many");
        assertEquals(0, activity.allowShowAd);
        write("ads", " 1 ");
        assertEquals(1, activity.allowShowAd);
    }
}
