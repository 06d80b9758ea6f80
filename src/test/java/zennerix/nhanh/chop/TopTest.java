/*
 * Tests TopActivity against the database's in-memory tree. player() writes a record under "users"
 * with a push key as both its path and its id, as the app writes them. open() seeds "maxlevel",
 * "key" and "name" in the preferences before building the activity. read() attaches a value
 * listener and runs the looper once to return a node's current value. The leaderboard adapter
 * holds one row more than the players it lists, so counts are compared after subtracting one.
 */
package zennerix.nhanh.chop;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import zennerix.nhanh.chop.model.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static zennerix.nhanh.chop.Host.idle;

/** The leaderboard, the score submission and sending a question. */
@RunWith(RobolectricTestRunner.class)
public class TopTest {

    /** Another player's record, written as their app writes it. */
    private static String player(String name, int score, int yearsAgo) {
        DatabaseReference users = FirebaseDatabase.getInstance().getReference("users");
        User user = new User();
        // The push key serves as both the id field and the child name, so a record's id always
        // equals its own path.
        user.setId(users.push().getKey());
        user.setName(name);
        user.setScore(score);
        Calendar date = Calendar.getInstance();
        // yearsAgo subtracts whole years from the current date. A value of 1 dates the record in
        // the previous year, which the ranking is expected to leave out.
        date.add(Calendar.YEAR, -yearsAgo);
        user.setDate(date.getTime());
        users.child(user.getId()).setValue(user);
        return user.getId();
    }

    private static TopActivity open(int best, String key, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("adidaphap", 0).edit()
                .putInt("maxlevel", best).putString("key", key).putString("name", name).commit();
        return open();
    }

    private static TopActivity open() {
        TopActivity activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric runs the listener's callbacks only while the looper idles, so the value is read
     * after idle(0). The listener is never removed.
     */
    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle(0);
        return value[0];
    }

    @Test
    public void leaderboardRanksThisYearsPlayers() throws Exception {
        Host.start();
        String mine = null;
        // Twelve players score 1 to 12. Row p then shows P(12 - p), so row 0 shows P12. The player
        // P10, with score 10, ranks third: "Top:3".
        for (int score = 1; score <= 12; score++) {
            String key = player("P" + score, score, 0);
            if (score == 10) mine = key;
        }
        player("Old", 99, 1);
        TopActivity activity = open(0, mine, "P10");
        ListView list = activity.findViewById(R.id.lvListview);
        assertEquals(12, list.getAdapter().getCount() - 1);
        // The first four rows and row 9 get the labels shown, but row 10 shows only its number,
        // "11".
        String[] labels = {"1st", "2nd", "3rd", "4th", "10th", "11"};
        int[] positions = {0, 1, 2, 3, 9, 10};
        for (int i = 0; i < labels.length; i++) {
            android.view.View row = list.getAdapter().getView(positions[i], null, list);
            assertEquals(labels[i], text(row, R.id.tvItemTop));
            assertEquals("P" + (12 - positions[i]), text(row, R.id.tvItemTitle));
        }
        assertEquals(Color.parseColor("#C13D05"),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvItemTitle)).getCurrentTextColor());
        assertEquals("Top:3", text(activity.getWindow().getDecorView(), R.id.tvRankTop));
        assertEquals("P10", text(activity.getWindow().getDecorView(), R.id.tvRankName));
        assertEquals(Color.parseColor("#3F51B5"),
                ((ColorDrawable) activity.findViewById(R.id.rlTitleRankTop).getBackground()).getColor());
        // A second activity is destroyed before "Late" is added. Its list stays at 12 players plus
        // the extra row, so destroying it detaches its listener.
        ActivityController<TopActivity> visit = Robolectric.buildActivity(TopActivity.class).setup();
        idle(0);
        visit.pause().stop().destroy();
        player("Late", 5, 0);
        idle(0);
        assertEquals("a closed ranking hears no more", 13,
                ((ListView) visit.get().findViewById(R.id.lvListview)).getAdapter().getCount());
    }

    @Test
    public void reachingTheEndLoadsMore() throws Exception {
        Host.start();
        // 1001 players exist, but the first load lists 1000.
        for (int i = 0; i < 1001; i++) player("P" + i, i, 0);
        TopActivity activity = open(0, "", "");
        ListView list = activity.findViewById(R.id.lvListview);
        assertEquals(1000, list.getAdapter().getCount() - 1);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The first visible row 990 plus 11 visible rows reaches the 1001 rows the list holds, so
        // the next page is loaded.
        scroll.onScroll(list, 990, 11, 1001);
        assertEquals(1001, list.getAdapter().getCount() - 1);
    }

    @Test
    public void submitCreatesThenUpdatesThePlayer() throws Exception {
        Host.start();
        player("Other", 3, 0);
        // A best score of 7 with no stored key opens the submit dialog.
        TopActivity activity = open(7, "", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edDialogName)).setText("Tí");
        ((EditText) dialog.findViewById(R.id.edDialogSdt)).setText("0901");
        dialog.findViewById(R.id.btn_okayRank).performClick();
        idle(0);
        // Submitting creates a record whose id is the key saved in preferences, and saves the
        // phone number there too. Its score of 7 beats "Other" at 3, giving "Top:1".
        String key = activity.getSharedPreferences("adidaphap", 0).getString("key", "");
        Map<?, ?> stored = (Map<?, ?>) read("users/" + key);
        assertEquals("Tí", stored.get("name"));
        assertEquals("0901", stored.get("sdt"));
        assertEquals(7, ((Number) stored.get("score")).intValue());
        assertEquals(key, stored.get("id"));
        assertEquals("0901", activity.getSharedPreferences("adidaphap", 0).getString("sdt", ""));
        assertEquals("Top:1", text(activity.getWindow().getDecorView(), R.id.tvRankTop));

        // A higher best score and a reopened activity show the dialog prefilled with the stored
        // name. Submitting again overwrites the same record, so "users" still holds two players.
        activity.getSharedPreferences("adidaphap", 0).edit().putInt("maxlevel", 9).commit();
        activity = open();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tí", text(dialog.getWindow().getDecorView(), R.id.edDialogName));
        ((EditText) dialog.findViewById(R.id.edDialogName)).setText("Tèo");
        dialog.findViewById(R.id.btn_okayRank).performClick();
        idle(0);
        stored = (Map<?, ?>) read("users/" + key);
        assertEquals("Tèo", stored.get("name"));
        assertEquals(9, ((Number) stored.get("score")).intValue());
        assertEquals(2, ((Map<?, ?>) read("users")).size());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvListview)).getAdapter().getCount() - 1);
    }

    @Test
    public void cancelOpensTheQuestionFormWhichSendsAQuestion() throws Exception {
        Host.start();
        // Cancel in the submit dialog flips to the question form on page 1.
        TopActivity activity = open(4, "", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edDialogName)).setText("Tí");
        dialog.findViewById(R.id.btn_cancelRank).performClick();
        idle(0);
        ViewFlipper flipper = activity.findViewById(R.id.viewFliperTop);
        assertEquals(1, flipper.getDisplayedChild());
        // Sending with an empty question shows a toast and keeps the form open.
        Host.tap(flipper, "Gửi");
        assertEquals("Vui lòng nhập câu hỏi để tiếp tục Please !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, flipper.getDisplayedChild());

        ((EditText) activity.findViewById(R.id.edQuestionTop)).setText("Con gì biết bay?");
        ((EditText) activity.findViewById(R.id.etAnswer)).setText("Con chim");
        Host.tap(flipper, "Gửi");
        assertEquals("Bần tăng xin chân thành cảm ơn thí chủ !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flipper.getDisplayedChild());
        // A second send in the same visit reuses one key. The stored entry holds the latest
        // question, the answer left in the form and the name typed into the dialog.
        flipper.setDisplayedChild(1);
        ((EditText) activity.findViewById(R.id.edQuestionTop)).setText("Con gì biết bơi?");
        Host.tap(flipper, "Gửi");
        Map<?, ?> questions = (Map<?, ?>) read("questions");
        assertEquals("one key per visit", 1, questions.size());
        Map<?, ?> question = (Map<?, ?>) questions.values().iterator().next();
        assertEquals("Tí", question.get("thichu"));
        assertEquals("Con gì biết bơi?", question.get("question"));
        assertEquals("Con chim", question.get("dapan"));

        flipper.setDisplayedChild(1);
        // The skip button returns to the leaderboard without sending.
        Host.tap(flipper, "Bỏ qua");
        assertEquals(0, flipper.getDisplayedChild());
    }
}
