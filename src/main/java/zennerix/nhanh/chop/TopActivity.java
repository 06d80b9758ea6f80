/*
 * Shows a leaderboard of users read from the Firebase "users" node, lets the player register or
 * update their own entry, and lets them send a question to the "questions" node. onCreate reads
 * the saved key, name, phone, rank and best score from shared preferences. A nonzero best score
 * opens the sign-in dialog first, and either dialog button then starts loading; otherwise loading
 * starts at once. doLoadData attaches a child listener that gathers this year's users sorted by
 * score, hands up to 1000 of them to the adapter and marks the player's rank. Scrolling to the end
 * appends further entries, and onDestroy detaches the listener.
 */
package zennerix.nhanh.chop;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import zennerix.nhanh.chop.adapter.UserAdapter;
import zennerix.nhanh.chop.model.User;
import zennerix.nhanh.chop.model.UserQuestion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class TopActivity extends Activity {
    private SharedPreferences pref;
    DatabaseReference mDatabase;
    ListView lst;
    ProgressBar progressBar;
    TextView txtTop,txtName,txtScore;
    RelativeLayout rlTitleRankTop;
    DatabaseReference mDatabaseQuestion;
    EditText edQuestionTop,etAnswer;
    ViewFlipper viewFlipperTop;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Rows shown by the adapter: either the same list object as studenTempor (at 1000 entries or
     * fewer) or a copy of its first 1000, to which addMoreItems appends.
     */
    private ArrayList<User> studenTop100;
    /**
     * Every user from the current year received so far, kept sorted from highest to lowest score.
     */
    private ArrayList<User> studenTempor;
    private SharedPreferences.Editor editor;
    Calendar calToDay = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Key of the player's own node under users, empty until it is pushed from the dialog or read
     * back from preferences; it is used to find the player's rank.
     */
    String mKey = "";
    /**
     * Key of the node this screen writes questions to; it is pushed on the first send and kept for
     * the life of the activity.
     */
    String mKeyQuestion = "";
    String mName = "";
    String mSdt = "";
    /**
     * mTop is the last saved rank, shown only when nonzero; mMax is the saved best score, which
     * decides whether the sign-in dialog opens and is written as the score.
     */
    int mTop = 0, mMax = 0;
    /**
     * Set before and cleared after addMoreItems, so onScroll events during that call start no
     * second one.
     */
    Boolean flag_loading = false;
    UserAdapter adapterTMG;
    /**
     * Kept so onDestroy can detach the listener that doLoadData attached.
     */
    ChildEventListener mListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top);
        viewFlipperTop = (ViewFlipper) findViewById(R.id.viewFliperTop);
        txtName = (TextView) findViewById(R.id.tvRankName);
        txtTop = (TextView) findViewById(R.id.tvRankTop);
        txtScore = (TextView) findViewById(R.id.tvRankScore);
        rlTitleRankTop = (RelativeLayout) findViewById(R.id.rlTitleRankTop);
        edQuestionTop = (EditText) findViewById(R.id.edQuestionTop);
        etAnswer = (EditText) findViewById(R.id.etAnswer);
        lst = (ListView) findViewById(R.id.lvListview);
        // add footerview to the listview
        setListViewFooter();
        studenTempor = new ArrayList<User>();
        mDatabase = FirebaseDatabase.getInstance().getReference("users");
        mDatabaseQuestion = FirebaseDatabase.getInstance().getReference("questions");
        //get shared
        pref = getApplicationContext().getSharedPreferences("adidaphap", 0);
        editor = pref.edit();
        mKey = pref.getString("key", "");
        mMax = pref.getInt("maxlevel", 0);
        mTop = pref.getInt("top", 0);
        mName = pref.getString("name", "");
        mSdt = pref.getString("sdt", "");
        txtName.setText(""+mName);
        if (mTop != 0 ) txtTop.setText("Top:"+mTop);
        txtScore.setText(this.getString(R.string.score) + mMax);
        // A saved nonzero best score means there is something to post, so the dialog opens first;
        // both of its buttons call doLoadData.
        if(mMax !=0) {
            showDialog();
        }else{
            doLoadData();
        }
        // lay firebase remote config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode lifts fetch throttling. Because the fetch completes later, the colors
        // read just below use whatever values are active at this moment or the XML defaults, not
        // what this fetch returns.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                    }
                });
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so these
        // keys must hold color strings such as #RRGGBB.
        txtName.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("rank_text_str")));
        txtScore.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("rank_text_str")));
        txtTop.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("rank_text_str")));
        rlTitleRankTop.setBackgroundColor(Color.parseColor(mFirebaseRemoteConfig.getString("rank_bg_color")));
        //kiem tra khi cuon den cuoi list
        lst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen; the totalItemCount check skips calls made
                // before any rows exist.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (flag_loading == false) {
                        flag_loading = true;
                        addMoreItems();
                    }
                }
            }
        });
    }

    // load them item vao list
    private void addMoreItems() {
        // Copies up to 1000 more entries of studenTempor that follow the ones already shown,
        // stopping at its end. For example, with 1000 shown and 1500 held, indices 1000 to 1499
        // are appended and the other 500 passes find no index. When studenTop100 is the same list
        // as studenTempor, sizeList already equals studenTempor's size, so nothing is added.
        int sizeList = studenTop100.size();
        for (int i = 1; i <= 1000; i++) {
            int iSize = sizeList + i - 1;
            if (iSize < studenTempor.size()) {
                studenTop100.add(studenTempor.get(iSize));
            }
        }
        adapterTMG.notifyDataSetChanged();
        flag_loading = false;
    }

    // add progressbar vao listView
    private void setListViewFooter() {
        LayoutInflater inflater = LayoutInflater.from(TopActivity.this);
        View yourLayout = inflater.inflate(R.layout.footer_listview_progressbar, null);
        progressBar = (ProgressBar) yourLayout.findViewById(R.id.progressBar);
        lst.addFooterView(progressBar);
    }

    // doLoadList, them item vao listview
    public void doLoadData() {
        //Get Firebase
        mListener = mDatabase.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each user node needs a date, because setTime reads it to find the year.
                User student = dataSnapshot.getValue(User.class);
                Calendar calList = Calendar.getInstance();
                calList.setTime(student.getDate());
                // Only the year is compared, against the moment the activity was created, so
                // entries from earlier years never enter the list.
                if (calList.get(Calendar.YEAR) == calToDay.get(Calendar.YEAR)) {
                    studenTempor.add(student);
                    // The list is sorted again after each addition with the highest score first.
                    // Equal scores compare as 0, and Collections.sort is stable, so ties keep
                    // their arrival order.
                    Collections.sort(studenTempor, new Comparator<User>() {
                        public int compare(User user1, User user2) {
                            if (user1.getScore() > user2.getScore()) {
                                return -1;
                            } else if (user1.getScore() < user2.getScore()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // Above 1000 entries the adapter gets a separate copy of the top 1000; at 1000
                    // or fewer it shares studenTempor itself.
                    if (studenTempor.size() > 1000) {
                        studenTop100 = new ArrayList<User>(studenTempor.subList(0, 1000));
                    } else {
                        studenTop100 = studenTempor;
                    }
                    adapterTMG = new UserAdapter(TopActivity.this, R.layout.activity_main, studenTop100);
                    lst.setAdapter(adapterTMG);

                    // The rank is the player's 1-based index in the sorted list, so a key found at
                    // index 4 shows Top:5.
                    if (mKey != "" && studenTempor.size() > 0) {
                        for (int i = 0; i < studenTempor.size(); i++) {
                            if (studenTempor.get(i).getId().equals(mKey)) {
                                txtTop.setText("Top:" + (i + 1));
                                break;
                            }
                        }
                    }
                    txtName.setText("" + mName);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Detaching stops Firebase from calling back into a finished activity; mListener is still
        // null if doLoadData never ran.
        if (mListener != null) mDatabase.removeEventListener(mListener);
        super.onDestroy();
    }

    public void onClickSendToMe(View v) {
        // A question that is empty or only whitespace produces just a toast and writes nothing.
        if (edQuestionTop.getText().toString().trim().equals("")) {
            Toast toast = Toast.makeText(TopActivity.this, "Vui lòng nhập câu hỏi để tiếp tục Please !", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -20);
            toast.show();
        } else {
            // Because the key is pushed only once, a second send from this screen overwrites the
            // first question instead of adding another.
            if (mKeyQuestion.trim().equals("")) {
                mKeyQuestion = mDatabaseQuestion.push().getKey();
            }
            // The answer may be empty, and the question is stored under whatever name mName holds
            // at this point.
            UserQuestion users = new UserQuestion();
            users.setThichu(mName);
            users.setQuestion(edQuestionTop.getText().toString().trim());
            users.setDapan(etAnswer.getText().toString().trim());
            mDatabaseQuestion.child(mKeyQuestion).setValue(users);
            Toast toast = Toast.makeText(TopActivity.this, "Bần tăng xin chân thành cảm ơn thí chủ !", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, -20);
            toast.show();
            // Child 0 is shown after sending or cancelling; child 1 is what the dialog's cancel
            // button switches to.
            viewFlipperTop.setDisplayedChild(0);
        }
    }

    public void onClickCanceSend(View v) {
        viewFlipperTop.setDisplayedChild(0);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must press one of its
     * two buttons.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(TopActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_signin);
        final TextView edDialogName = (TextView) dialog.findViewById(R.id.edDialogName);
        final TextView edDialogSdt = (TextView) dialog.findViewById(R.id.edDialogSdt);
        edDialogName.setText(mName);
        edDialogSdt.setText(mSdt);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.btn_okayRank);

        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.btn_cancelRank);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel keeps the typed name and phone in mName and mSdt for this session only,
                // writing nothing to Firebase or preferences.
                doLoadData();
                viewFlipperTop.setDisplayedChild(1);
                mName = edDialogName.getText().toString().trim();
                mSdt = edDialogSdt.getText().toString().trim();
                dialog.dismiss();
            }
        });

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mName = edDialogName.getText().toString().trim();
                mSdt = edDialogSdt.getText().toString().trim();
                // With no saved key, a new user node is pushed only when a name was entered; an
                // empty name writes nothing and leaves mKey empty.
                if (mKey.trim().equals("")) {
                    if (!mName.equals("")) {
                        mKey = mDatabase.push().getKey();
                        User users = new User();
                        users.setId(""+mKey);
                        users.setName(mName);
                        users.setScore(mMax);
                        users.setSdt(edDialogSdt.getText().toString().trim());
                        // The date is set to now, which places the entry in the current year that
                        // doLoadData filters for.
                        users.setDate(Calendar.getInstance().getTime());
                        mDatabase.child(mKey).setValue(users);
                        editor.putString("key", mKey);
                        editor.putString("name", mName);
                        editor.putString("sdt", mSdt);
                        // commit writes synchronously, so the key, name and phone are on disk
                        // before the dialog closes.
                        editor.commit();
                    }
                } else {
                    // With an existing key, name and phone are overwritten only when non-empty,
                    // while score and date are always refreshed with the saved best score and the
                    // current time.
                    if (!mName.equals("")) mDatabase.child(mKey).child("name").setValue(mName);
                    if (!mSdt.equals("")) mDatabase.child(mKey).child("sdt").setValue(mSdt);
                    mDatabase.child(mKey).child("score").setValue(mMax);
                    mDatabase.child(mKey).child("date").setValue(Calendar.getInstance().getTime());
                    editor.putString("key", mKey);
                    editor.putString("name", mName);
                    editor.putString("sdt", mSdt);
                    editor.commit();
                }
                // On this path doLoadData has not run yet, so studenTempor is empty and the rank
                // is set later by onChildAdded.
                if (mKey != "" && studenTempor.size() > 0) {
                    for (int i = 0; i < studenTempor.size(); i++) {
                        if (studenTempor.get(i).getId().equals(mKey)) {
                            txtTop.setText("Top:" + (i + 1));
                            break;
                        }
                    }
                }
                // Loading starts after the write is issued, so the listener's first pass can
                // include the player's new or updated node.
                doLoadData();
                dialog.cancel();
            }

        });
        dialog.show();
    }
}
