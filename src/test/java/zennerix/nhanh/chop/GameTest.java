/*
 * Plays MainActivity through whole rounds by clicking its views and moving the main looper's clock
 * with idle. It then checks which ViewFlipper page shows (0 main, 1 question, 2 after an answer or
 * skip, 3 and 4 the end pages), along with texts, drawables and preferences. The helpers read the
 * current question from activity.hl, so they can find the right and a wrong button without knowing
 * the bank's contents. mats() maps drawn questions back to the thirteenth field of their bundled
 * records, to check which pool a round draws from at a given best score.
 */
package zennerix.nhanh.chop;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennerix.nhanh.chop.Host.idle;
import static zennerix.nhanh.chop.Host.page;

/** From the launch through whole rounds. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow reports the resource id the drawable was created from, so lives and
     * icons can be compared with R.drawable ids.
     */
    private static int image(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static MainActivity play() throws Exception {
        MainActivity activity = Host.launch();
        activity.findViewById(R.id.ivPlayMain).performClick();
        idle(100);
        return activity;
    }

    /** The index of the right option, or of a wrong one when right is false. */
    private static int option(MainActivity activity, boolean right) {
        // getDapandung gives a letter from a to d, and indexOf turns it into 0 to 3. For example,
        // "c" gives 2. A wrong option is the next one round the ring, so "d" (3) gives 0.
        int index = "abcd".indexOf(activity.hl.getDapandung());
        return right ? index : (index + 1) % 4;
    }

    private static Button answer(MainActivity activity, boolean right) {
        // The button ids are in option order, matching the indexes from option().
        int[] ids = {R.id.btDaa, R.id.btDab, R.id.btDac, R.id.btDad};
        return activity.findViewById(ids[option(activity, right)]);
    }

    /**
     * Picks gt_a to gt_d in the same order, so each explanation lines up with its button.
     */
    private static String explanation(MainActivity activity, boolean right) {
        return new String[]{activity.hl.getGt_a(), activity.hl.getGt_b(), activity.hl.getGt_c(),
                activity.hl.getGt_d()}[option(activity, right)];
    }

    @Test
    public void launchShowsMainPageAndSetsReminder() throws Exception {
        MainActivity activity = Host.launch();
        assertEquals(0, page(activity));
        TextView home = activity.findViewById(R.id.tvSop);
        assertEquals("Hỏi ngu hại não", home.getText().toString());
        assertEquals(Color.parseColor("#D84315"), home.getCurrentTextColor());
        // getTextSize returns the size in pixels.
        assertEquals(24f, home.getTextSize(), 0.01);
        // Host.start gives every sound a one-hour length, which lets the background player reach
        // STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.playerBG).getState());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        String question = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("data1");
        assertTrue(Host.bundledBank().contains("^" + question + "^"));
    }

    @Test
    public void playShowsAQuestionOfTheEasyPool() throws Exception {
        MainActivity activity = play();
        assertEquals(1, page(activity));
        assertEquals(activity.hl.getCauhoi(), text(activity, R.id.tvQuestionIn));
        assertEquals("Người hỏi: " + activity.hl.getNickname(), text(activity, R.id.tvNickName));
        assertEquals(activity.hl.getC(), text(activity, R.id.btDac));
        // A new round starts at score 0 with three lives (the bamau drawable) and draws from the
        // pool marked "0".
        assertEquals("0", text(activity, R.id.tvScoreIn));
        assertEquals(R.drawable.bamau, image(activity, R.id.ivCountMad));
        assertEquals("0", activity.hl.getMat_day());
    }

    @Test
    public void poolHoldsEveryQuestionFromBestScoreTen() throws Exception {
        // A stored best score of 10 before launch widens the pool. Sixteen draws with no repeat
        // must cover exactly the records marked 0 and 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("adidaphap", 0).edit().putInt("maxlevel", 10).commit();
        MainActivity activity = play();
        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            assertTrue(drawn.add(activity.hl.getCauhoi()));
            activity.findViewById(R.id.ivQuestionContinueNext).performClick();
        }
        assertEquals(new HashSet<>(Arrays.asList("0", "1")), mats(drawn));
    }

    @Test
    public void usedUpEasyPoolIsDrawnAfresh() throws Exception {
        MainActivity activity = play();
        Set<String> again = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // Only draws 10 to 19 are kept. Ten distinct questions there show that the pool starts
            // over after ten draws instead of repeating within the new cycle.
            if (i >= 10) again.add(activity.hl.getCauhoi());
            activity.findViewById(R.id.ivQuestionContinueNext).performClick();
        }
        assertEquals(10, again.size());
    }

    private static Set<String> mats(Set<String> questions) throws Exception {
        Set<String> mats = new HashSet<>();
        // Records are split on "}" and fields on "^". Java's split drops trailing empty fields, so
        // records that end in empty fields have fewer than 13 and are skipped. Field 1 is matched
        // trimmed, and field 12 is the pool mark.
        for (String record : Host.bundledBank().split("\\}")) {
            String[] fields = record.split("\\^");
            if (fields.length == 13 && questions.contains(fields[1].trim())) mats.add(fields[12].trim());
        }
        return mats;
    }

    @Test
    public void rightAnswerScoresAndExplains() throws Exception {
        MainActivity activity = play();
        answer(activity, true).performClick();
        idle(500);
        assertEquals("1", text(activity, R.id.tvScoreIn));
        // A right answer raises the score to 1 and also stores it as the best score, "maxlevel".
        assertEquals(1, activity.getSharedPreferences("adidaphap", 0).getInt("maxlevel", 0));
        assertEquals(2, page(activity));
        // Under the default English locale, the title after a right answer is "Perfect".
        assertEquals("Perfect", text(activity, R.id.tvTitleNext));
        String explain = explanation(activity, true);
        String shown = text(activity, R.id.tvExplain);
        // A blank explanation must be replaced by one of the two fallback strings. Any other
        // explanation must be shown as it is.
        assertTrue(shown, explain.trim().isEmpty()
                ? Arrays.asList(activity.getString(R.string.notexplain1), activity.getString(R.string.notexplain2)).contains(shown)
                : shown.equals(explain));
    }

    @Test
    @Config(qualifiers = "vi")
    public void rightAnswerPraisesInVietnamese() throws Exception {
        MainActivity activity = play();
        answer(activity, true).performClick();
        idle(500);
        Set<String> praise = new HashSet<>();
        for (int id : new int[]{R.string.praise1, R.string.praise2, R.string.praise3, R.string.praise4,
                R.string.praise5, R.string.praise6, R.string.praise7}) praise.add(activity.getString(id));
        assertTrue(praise.contains(text(activity, R.id.tvTitleNext)));
    }

    @Test
    public void continueDrawsAnotherQuestion() throws Exception {
        MainActivity activity = play();
        Set<String> drawn = new HashSet<>();
        // Ten right answers, each followed by Continue, stay on the question page and give ten
        // distinct questions, all from the pool marked "0".
        for (int i = 0; i < 10; i++) {
            drawn.add(activity.hl.getCauhoi());
            answer(activity, true).performClick();
            idle(500);
            activity.findViewById(R.id.ivQuestionContinueNext).performClick();
            idle(100);
            assertEquals(1, page(activity));
        }
        assertEquals(10, drawn.size());
        assertEquals(new HashSet<>(Arrays.asList("0")), mats(drawn));
    }

    @Test
    public void wrongAnswersCostLivesUntilGameOver() throws Exception {
        MainActivity activity = play();
        String question = activity.hl.getCauhoi();
        String right = answer(activity, true).getText().toString();
        String explain = explanation(activity, false);
        answer(activity, false).performClick();
        // The toast shows the wrong option's explanation, or "Try Up" when that explanation is
        // blank.
        assertEquals(explain.trim().isEmpty() ? "Try Up" : explain, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.haimau, image(activity, R.id.ivCountMad));
        // This tap comes within a second of the previous one, so the life count must not change.
        answer(activity, false).performClick();
        assertEquals("taps are blocked for a second", R.drawable.haimau, image(activity, R.id.ivCountMad));
        idle(1000);
        answer(activity, false).performClick();
        assertEquals(R.drawable.motmau, image(activity, R.id.ivCountMad));
        idle(1000);
        answer(activity, false).performClick();
        assertEquals(R.drawable.khongmau, image(activity, R.id.ivCountMad));
        // After the last life is lost, 1200 ms of app time bring the game-over page, showing the
        // question, the right answer and score and record 0.
        idle(1200);
        assertEquals(4, page(activity));
        assertEquals("Not bad", text(activity, R.id.tvTitleGameOver));
        assertEquals(question, text(activity, R.id.tvContentGameOver));
        assertEquals("Đáp án: " + right, text(activity, R.id.tvResulGameOver));
        assertEquals("Điểm: 0", text(activity, R.id.tvScoreGameOver));
        assertEquals("Kỷ lục: 0", text(activity, R.id.tvMaxGameOver));
        // Answer buttons tapped after game over leave the score unchanged.
        answer(activity, true).performClick();
        assertEquals("0", text(activity, R.id.tvScoreIn));

        activity.findViewById(R.id.ivRePlayGameOver).performClick();
        idle(100);
        assertEquals(0, page(activity));
    }

    @Test
    public void avatarTapsSkipToTheOverPages() throws Exception {
        MainActivity activity = play();
        // Three avatar taps skip to page 2 with the "over" text. Two more taps stay there, and the
        // sixth tap moves to page 3.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.ivAvaInGame).performClick();
        idle(500);
        assertEquals(2, page(activity));
        assertEquals(activity.getString(R.string.over), text(activity, R.id.tvExplain));
        for (int i = 0; i < 2; i++) activity.findViewById(R.id.ivAvaInGame).performClick();
        idle(500);
        assertEquals(2, page(activity));
        activity.findViewById(R.id.ivAvaInGame).performClick();
        idle(500);
        assertEquals(3, page(activity));
        // The button labelled "Quay lại" returns to the question page.
        Host.tap(activity.findViewById(R.id.viewFliper), "Quay lại");
        assertEquals(1, page(activity));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity activity = Host.launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.doubleclick), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Once 2 s have passed, the next press counts as a first press again. Only a quick second
        // press finishes the activity.
        idle(2000);
        activity.onBackPressed();
        assertFalse("a press after 2 s counts as a first one", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
