/*
 * Runs a multiple-choice quiz game in one activity whose screens are children of a ViewFlipper: a
 * start page, the question page, a page after a correct answer, a page reached by repeated avatar
 * taps, and a game-over page. Questions come from a text file of '}'-separated records with
 * '^'-separated fields. The file is read first from a copy saved by an earlier Firebase Storage
 * download, otherwise from the bundled asset, and is then refreshed by a new download. Each answer
 * button goes through doHandling, which scores, spends one of three allowed mistakes and schedules
 * page changes on a shared Handler through the Runnable fields, while suget draws the next
 * question from a working pool and removes it. Firebase Realtime Database nodes set ad frequency
 * and an optional promotional image, Remote Config styles the text, and SharedPreferences keep the
 * best score and the downloaded file paths across launches.
 */
package zennerix.nhanh.chop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import zennerix.nhanh.chop.database.HaiLao;
import zennerix.nhanh.chop.model.Ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Game state lives in plain fields shared by the click handlers, the delayed Runnables and the
 * Firebase callbacks, so a page change scheduled earlier reads whatever the fields hold when it
 * runs, not when it was posted.
 */
public class MainActivity extends AppCompatActivity {

    ImageView ivAvaMain, ivHaloMain, ivPlayMain, ivShareMain;
    ImageView ivVolum;
    ImageView ivLogo;
    ImageView ivCountMad;
    ImageView ivAvaNext;
    ImageView ivQuestionContinueNext;
    ImageView ivAvaInGame;
    ImageView ivAvaGameOver;
    Button ivRePlayGameOver;
    ViewFlipper viewFlipper;

    /**
     * The question currently on screen, set by suget, so ToasResult can read the explanation for
     * the wrong option the player picked.
     */
    HaiLao hl;
    /**
     * Every record parsed from the question file; lstNomal below holds only the records whose
     * mat_day field is "0".
     */
    private ArrayList<HaiLao> lstVN;
    private ArrayList<HaiLao> lstNomal;
    /**
     * Working pool consumed by suget; null or empty means it is refilled from lstNomal or lstVN on
     * the next draw. getDefaultDataOffline sets it back to null whenever the lists are reparsed.
     */
    private ArrayList<HaiLao> lstVNTMG;
    Button btDaa, btDab, btDac, btDad;
    TextView tvQuestionIn, tvContentFight, tvContentGameOver, tvScoreIn, tvNickName, tvTitleFight, tvTitleNext, tvExplain, tvTolerate, tvResulGameOver, tvScoreGameOver, tvMaxGameOver, tvSop, tvContinueNext;
    TextView tvTitleGameOver;
    RelativeLayout rlTitleIn;
    Drawable tmDr;
    MediaPlayer player;
    MediaPlayer playerBG;
    AnimationSet animationSet;
    Animation anim_tbsai;
    LinearLayout llMainGame ;
    String DeviceLang;
    DatabaseReference mDatabase;
    ValueEventListener mAdsListener, mLinkListener;
    ImageView ivAdlink;
    StorageReference storageImaLink,storageRef;
    Ads ads;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * Becomes true once questions were read from the downloaded copy, and tells the download
     * callback whether it still has to reparse the fresh file.
     */
    Boolean mCheckLoadFire;

    /**
     * Letter "a" to "d" of the correct option for the current question, compared with the button
     * letter in doHandling.
     */
    private String ResultTrue = "";
    /**
     * Wrong answers still allowed in this game: starts at 3, each miss takes one and reaching 0
     * ends the game.
     */
    private int CountMad = 3;
    private int ScorePoint = 0;
    /**
     * Input gate: doHandling clears it on the first tap so a second tap during feedback is
     * ignored, and it is set again by myWaitOpenClick after a miss or by suget when a new question
     * is loaded.
     */
    private Boolean OpenClick = true;
    /**
     * Countdown of taps on the in-game avatar, used by onClickAvataIn; Reset puts it back to 3.
     */
    private int mNext = 3;
    /**
     * Shared by doCallSound and startAudioBG, so switching it off silences both the effects and
     * the looping music.
     */
    private boolean SoundPlay = true;

    /**
     * Best score, loaded from the "maxlevel" preference. It also picks the background in Reset by
     * parity and decides in suget whether only the "0" records are drawn (below 10) or the whole
     * list.
     */
    int mMax = 0;
    Random rd = new Random();
    /**
     * Stays true for 2000 ms after the first back press; a second press in that window really goes
     * back.
     */
    Boolean doubleBackToExitPressedOnce = false;
    /**
     * One Handler created with the activity, so every delayed page change posted through it runs
     * on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Value of the "ads" database node: with N > 0 an interstitial is attempted with chance 1 in N
     * and banners are loaded; 0 or less turns both off.
     */
    int allowShowAd = 1;
    /**
     * Local paths of the downloaded promo image and question file, restored from preferences in
     * onCreate and empty until a download has succeeded once.
     */
    String mImaLink = "";
    String mLinkDataBase = "";

    /**
     * Posted 1000 ms after a wrong answer that still leaves mistakes, so the player can answer the
     * same question again.
     */
    Runnable myWaitOpenClick = new Runnable() {
        @Override
        public void run() {
            OpenClick  = true;
        }
    };
    /**
     * Page 0 of the flipper is the start screen.
     */
    Runnable myShowMainGame = new Runnable() {
        @Override
        public void run() {
            onClickShowBackNull(0);
        }
    };
    /**
     * Page 2 follows a correct answer. rd.nextInt(10) gives 0..9; cases 0 to 6 each pick one
     * praise string and 7, 8 and 9 fall to the default, so praise3 comes up for 2, 7, 8 and 9,
     * four times in ten.
     */
    Runnable myShowNextGame = new Runnable() {
        @Override
        public void run() {
            onClickShowBackNull(2);
            if (DeviceLang.equals("vi")) {
                switch (rd.nextInt(10)) {
                    case 0:
                        tvTitleNext.setText(R.string.praise1);
                        break;
                    case 1:
                        tvTitleNext.setText(R.string.praise2);
                        break;
                    case 2:
                        tvTitleNext.setText(R.string.praise3);
                        break;
                    case 3:
                        tvTitleNext.setText(R.string.praise4);
                        break;
                    case 4:
                        tvTitleNext.setText(R.string.praise5);

                        break;
                    case 5:
                        tvTitleNext.setText(R.string.praise6);
                        break;
                    case 6:
                        tvTitleNext.setText(R.string.praise7);
                        break;
                    default:
                        tvTitleNext.setText(R.string.praise3);
                        break;
                }
            }else
            {
                tvTitleNext.setText("Perfect");
            }
        }
    };
    /**
     * Page 3 is reached only from onClickAvataIn after further avatar taps.
     */
    Runnable myShowOver = new Runnable() {
        @Override
        public void run() {
            onClickShowBackNull(3);
        }
    };

    /**
     * Page 1 is the question screen.
     */
    Runnable myShowinGame = new Runnable() {
        @Override
        public void run() {

            onClickShowBackNull(1);
        }
    };
    /**
     * Page 4 is the game-over screen. As in myShowNextGame, values 7 to 9 fall to the default, so
     * damn3 is chosen four times in ten.
     */
    Runnable myShowGameOver = new Runnable() {
        @Override
        public void run() {
            doCallSound("ms_ketqua.ogg");
            onClickShowBackNull(4);
            if (DeviceLang.equals("vi")) {
                switch (rd.nextInt(10)) {
                    case 0:
                        tvTitleGameOver.setText(R.string.damn1);
                        break;
                    case 1:
                        tvTitleGameOver.setText(R.string.damn2);
                        break;
                    case 2:
                        tvTitleGameOver.setText(R.string.damn3);
                        break;
                    case 3:
                        tvTitleGameOver.setText(R.string.damn4);
                        break;
                    case 4:
                        tvTitleGameOver.setText(R.string.damn5);
                        break;
                    case 5:
                        tvTitleGameOver.setText(R.string.damn6);
                        break;
                    case 6:
                        tvTitleGameOver.setText(R.string.damn7);
                        break;
                    default:
                        tvTitleGameOver.setText(R.string.damn3);
                        break;
                }
            }else
            {
                tvTitleGameOver.setText("Not bad");
            }

            // The shake animation loaded in onCreate draws attention to the new game-over title.
            tvTitleGameOver.startAnimation(anim_tbsai);

        }
    };
    /**
     * Supplies colours, sizes and texts for the labels; read once in onCreate.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups below find nothing until this layout is set, so it must come first.
        setContentView(R.layout.activity_main);

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFliper);
        ivAvaMain = (ImageView) findViewById(R.id.ivMainAva);
        ivHaloMain = (ImageView) findViewById(R.id.ivHaloMain);
        ivVolum = (ImageView) findViewById(R.id.ivVolum);
        ivPlayMain = (ImageView) findViewById(R.id.ivPlayMain);
        ivShareMain = (ImageView) findViewById(R.id.ivShareMain);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvScoreIn = (TextView) findViewById(R.id.tvScoreIn);
        tvQuestionIn = (TextView) findViewById(R.id.tvQuestionIn);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        ivAvaInGame = (ImageView) findViewById(R.id.ivAvaInGame);
        ivCountMad = (ImageView) findViewById(R.id.ivCountMad);
        btDaa = (Button) findViewById(R.id.btDaa);
        btDab = (Button) findViewById(R.id.btDab);
        btDac = (Button) findViewById(R.id.btDac);
        btDad = (Button) findViewById(R.id.btDad);

        tvTitleNext = (TextView) findViewById(R.id.tvTitleNext);
        tvExplain = (TextView) findViewById(R.id.tvExplain);
        ivAvaNext = (ImageView) findViewById(R.id.ivAvaNext);
        ivQuestionContinueNext = (ImageView) findViewById(R.id.ivQuestionContinueNext);
        tvTitleFight = (TextView) findViewById(R.id.tvTitleFight);
        tvContentFight = (TextView) findViewById(R.id.tvContentFight);
        tvTolerate = (TextView) findViewById(R.id.tvTolerate);
        tvTitleGameOver = (TextView) findViewById(R.id.tvTitleGameOver);
        ivAvaGameOver = (ImageView) findViewById(R.id.ivAvaGameOver);
        tvContentGameOver = (TextView) findViewById(R.id.tvContentGameOver);
        tvResulGameOver = (TextView) findViewById(R.id.tvResulGameOver);
        tvScoreGameOver = (TextView) findViewById(R.id.tvScoreGameOver);
        tvMaxGameOver = (TextView) findViewById(R.id.tvMaxGameOver);
        ivRePlayGameOver = (Button) findViewById(R.id.ivRePlayGameOver);
        ivAdlink = (ImageView) findViewById(R.id.ivAdlink);
        tvSop = (TextView) findViewById(R.id.tvSop);
        rlTitleIn = (RelativeLayout) findViewById(R.id.rlTitleIn);
        tvContinueNext = (TextView) findViewById(R.id.tvContinueNext);
        llMainGame= (LinearLayout) findViewById(R.id.llMainGame);

        ads = new Ads();

        // Preferences hold the best score ("maxlevel") and the saved paths of the downloaded
        // question file ("storagedata") and image ("storageimg").
        pref = getApplicationContext().getSharedPreferences("adidaphap", 0); // 0 - for private mode
        editor = pref.edit();
        mMax = pref.getInt("maxlevel",0);
        mLinkDataBase =pref.getString("storagedata","");
        mImaLink=pref.getString("storageimg","");
        // The lists must exist before threadLoadDataFireBaseLocal, because getDefaultDataOffline
        // clears and fills them; that call also blocks until the first parse is done.
        lstVN = new ArrayList<>();
        lstNomal = new ArrayList<>();
        mCheckLoadFire=false;
        threadLoadDataFireBaseLocal();


        // Random start-screen avatar and logo, the endless halo spin, and the three-mistakes image
        // for the initial CountMad.
        RadomAvataMain();
        RotateImage(ivHaloMain);
        setIvCountMad();
        // Tap feedback reused by several buttons: a 100 ms scale from 0.9 to 1.3 about the view's
        // centre.
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(0.9f,1.3f,0.9f,1.3f,
                        Animation.RELATIVE_TO_SELF,0.5f,
                        Animation.RELATIVE_TO_SELF,0.5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(100);

        anim_tbsai = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        // The effect player starts empty and is given a source on each doCallSound. The music
        // player comes from MediaPlayer.create already prepared, so onResume can start it
        // directly.
        player = new MediaPlayer();
        playerBG = MediaPlayer.create(this, R.raw.rapcuchay);
        playerBG.setLooping(true);

        // Uses the system locale rather than the app's resources. Only the exact value "vi"
        // enables the Vietnamese texts and the promo image; every other language gets the English
        // fallbacks.
        android.content.res.Configuration configuration = Resources.getSystem().getConfiguration();
        String lang = configuration.locale.getLanguage();
        DeviceLang = lang.toLowerCase().trim();

        // The first interstitial is requested here so that one may already be loaded when
        // showInterstitial runs after a game.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

         // Both storage references must be set before threadDownloadLoad at the end of onCreate
         // uses them.
         storageRef = FirebaseStorage.getInstance().getReference().child("database/adida.txt");
         storageImaLink = FirebaseStorage.getInstance().getReference().child("texttures/avata.png");

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Re-runs on every change of the "ads" node while the activity lives, so the ad frequency
        // can change mid-session.
        mAdsListener = mDatabase.child("ads").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try{
                    // A missing node gives a null value and the toString call throws; that, like
                    // text that is not an integer, lands in the catch and turns ads off with 0.
                    allowShowAd = Integer.parseInt(dataSnapshot.getValue().toString().trim());
                }catch (Exception e){
                    allowShowAd=0;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Fills the ads field that onClickAdsLink reads for the link, title and content.
        mLinkListener = mDatabase.child("link").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The ad image appears only for Vietnamese devices, a non-zero adType and an image
                // path already saved from an earlier download. A missing node gives no Ads.
                ads = dataSnapshot.getValue(Ads.class);
                if (ads != null && DeviceLang.equals("vi")) {
                    if (ads.getAdType() != 0) {
                        ivAdlink.setVisibility(View.VISIBLE);
                        if (!mImaLink.equals("")) {
                            ivAdlink.setImageBitmap(BitmapFactory.decodeFile(mImaLink));
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Banner view; onClickPlay loads it only when allowShowAd is positive.
        mAdView = (AdView) findViewById(R.id.adView);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch finishes later, so the getString and getValue calls below read the values
        // active at this moment: the XML defaults or values activated on an earlier launch.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                    }
                });
        // main
        tvSop.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("home_text_color")));
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so each
        // *_color key must hold a colour string such as "#RRGGBB". Nothing here catches it, and it
        // would end onCreate.
        tvSop.setTextSize((float) mFirebaseRemoteConfig.getValue("home_text_size").asDouble());
        tvSop.setText(mFirebaseRemoteConfig.getString("home_text_str"));

//        ingame
        tvScoreIn.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_scrore_size").asDouble());
        // The score and title colours come from separate keys, so the question page can be
        // restyled piece by piece.
        tvScoreIn.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_scrore_color")));
        rlTitleIn.setBackgroundColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_bg_title_color")));

        tvQuestionIn.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_question_color")));
        tvQuestionIn.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_question_size").asDouble());

        tvNickName.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_nickname_color")));
        tvNickName.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_nickname_size").asDouble());

        // All four answer buttons share one colour key and one size key, so they always look
        // alike.
        btDaa.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_answer_color")));
        btDaa.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_answer_size").asDouble());

        btDab.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_answer_color")));
        btDab.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_answer_size").asDouble());

        btDac.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_answer_color")));
        btDac.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_answer_size").asDouble());

        btDad.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("ingame_text_answer_color")));
        btDad.setTextSize((float) mFirebaseRemoteConfig.getValue("ingame_text_answer_size").asDouble());

//        next
        tvTitleNext.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("next_text_title_color")));
        tvTitleNext.setTextSize((float) mFirebaseRemoteConfig.getValue("next_text_title_size").asDouble());

        tvExplain.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("next_text_content_color")));
        tvExplain.setTextSize((float) mFirebaseRemoteConfig.getValue("next_text_content_size").asDouble());

        tvContinueNext.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("next_text_bt_color")));
        tvContinueNext.setTextSize((float) mFirebaseRemoteConfig.getValue("next_text_bt_size").asDouble());
        tvContinueNext.setText(mFirebaseRemoteConfig.getString("next_text_bt_str"));

//        gameover
        tvTitleGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_title_color")));
        tvTitleGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_title_size").asDouble());

        tvContentGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_content_color")));
        tvContentGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_content_size").asDouble());

        tvResulGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_info_color")));
        tvResulGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_info_size").asDouble());

        tvScoreGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_info_color")));
        tvScoreGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_info_size").asDouble());

        tvMaxGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_info_color")));
        tvMaxGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_info_size").asDouble());

        ivRePlayGameOver.setTextColor(Color.parseColor(mFirebaseRemoteConfig.getString("gameover_text_bt_color")));
        ivRePlayGameOver.setTextSize((float) mFirebaseRemoteConfig.getValue("gameover_text_bt_size").asDouble());
        ivRePlayGameOver.setText(mFirebaseRemoteConfig.getString("gameover_text_bt_str"));

        // Started last, once the views and storage references above exist, because the download
        // callbacks use both.
        threadDownloadLoad();

    }
    /**
     * The ad is attempted with chance 1 in allowShowAd: with 3, rd.nextInt(3) gives 0, 1 or 2 and
     * only 0 matches, once in three; with 1 it is attempted every time, and with 0 or less never.
     */
    private void showInterstitial() {
        if( allowShowAd > 0) {
            if (rd.nextInt(allowShowAd) + 1 == 1) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.show();
                }
            }
        }
    }
    /**
     * Called from onResume; when the volume toggle has switched sound off the music stays paused.
     */
    public void startAudioBG(){
        if(SoundPlay)
        {
            playerBG.start();
        }
    }
    //onResume
    public void onResume() {
        // Also runs right after onCreate, which is what starts the background music on launch.
        startAudioBG();
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroy() {
        // Banner and database listeners are released here so that no callback reaches views of a
        // destroyed activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mDatabase.child("ads").removeEventListener(mAdsListener);
        mDatabase.child("link").removeEventListener(mLinkListener);
        super.onDestroy();
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // The effect player is stopped and reset so no sound carries on while the activity is
        // paused. The music is only paused, so that onResume can start it again.
        player.stop();
        player.reset();
        playerBG.pause();
        super.onPause();
    }

    /**
     * Plays one file from the app's assets on the shared effect player, cutting off any sound
     * still playing. MediaPlayer accepts setDataSource only in its Idle state, which is why stop
     * and reset come first. A failure in openFd, setDataSource or prepare goes to the empty catch.
     */
    void doCallSound(String _filename){
        if(SoundPlay==true)
        {
            try {
                AssetFileDescriptor descriptor = getAssets().openFd(""+_filename);
                player.stop();
                player.reset();
                player.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
                descriptor.close();
                player.prepare();
            } catch (Exception e) {

            }
            player.start();
        }

    }
    /**
     * Clears the per-game state before a new game and picks the background from the best score's
     * parity: with mMax 7 it is background1, with 8 background.
     */
    public void Reset(){
        if(mMax%2==0)
        {
            llMainGame.setBackgroundResource(R.drawable.background);
        }else
        {
            llMainGame.setBackgroundResource(R.drawable.background1);
        }
        ResultTrue = "";
        CountMad = 3;
        ScorePoint = 0;
        tvScoreIn.setText(""+ScorePoint);
        mNext=3;
        setIvCountMad();
    }

    /**
     * The thread only starts the two storage tasks; their success callbacks run later and save the
     * paths to preferences.
     */
    private void threadDownloadLoad() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doDowloadFileDatabase();
                    doDowloadFileImage();
                } catch (Exception e) {

                }
            }
        });
        thread.start();
    }
    /**
     * Downloads the promo image to files/texttures/avata.png. On success it shows the image at
     * once and saves the path under "storageimg", so the link listener can show it on later
     * launches without waiting.
     */
    public void doDowloadFileImage(){
        File storageDir = new File(getApplicationContext().getFilesDir().getPath(), "texttures");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        final File localFile = new File(storageDir, "avata.png");

        storageImaLink.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                if (localFile.exists()) {
                    mImaLink = localFile.toString();
                    ivAdlink.setImageBitmap(BitmapFactory.decodeFile(mImaLink));
                    editor.putString("storageimg", mImaLink);
                    editor.commit();
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

            }
        });
    }
    /**
     * Downloads the question file to files/database/adida.txt and saves the path under
     * "storagedata" for the next launch. If this launch did not already read a downloaded copy
     * (mCheckLoadFire false), it reparses from the fresh file straight away.
     */
    public void doDowloadFileDatabase() {
        File storageDir = new File(getApplicationContext().getFilesDir().getPath(), "database");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        final File localFile = new File(storageDir, "adida.txt");

        storageRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                if (localFile.exists()) {
                    loadDataApp(localFile);
                    // When questions already came from an earlier download, the new file is only
                    // recorded for the next launch, and the lists in use stay as they are.
                    if (!mCheckLoadFire) {
                        mLinkDataBase = localFile.toString();
                        getDefaultDataOffline(false);
                    }
                    editor.putString("storagedata", localFile.toString());
                    editor.commit();
                } else {
                    editor.putString("storagedata", "");
                    editor.commit();
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

            }
        });
    }
    /**
     * Reads the whole file and adds '\n' after each line. A read error returns whatever was read
     * so far, possibly "", which getDefaultDataOffline then skips.
     */
    public String loadDataApp(File file) {
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            //You'll need to add proper error handling here
        }

        return "" + text;
    }
    /**
     * Reads a bundled asset in one read sized by available() and decodes it with the platform
     * default charset. Any IOException returns "", which leaves the question lists empty.
     */
    public String LoadDataAssets(String pName) {
        String json = "";
        try {
            InputStream is = getAssets().open(pName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {

            return "";
        }
        return json;
    }
    /**
     * Runs the first parse on a worker thread but joins it at once, so onCreate continues only
     * after the lists are filled. If nothing was parsed, for example because the saved file was
     * empty or broken, it parses again with mForse true, which reads the bundled asset.
     */
    private void threadLoadDataFireBaseLocal() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDefaultDataOffline(false);
                } catch (Exception e) {

                }
            }
        });
        thread.start();
        try {
            thread.join();
            if(lstVN.size()<=0){
                Log.e("firbase","Load data lai nhe retry");
                getDefaultDataOffline(true);
            }
        } catch (InterruptedException e) {

        }
    }
    /**
     * Fills lstVN and lstNomal. Unless mForse is true, it reads the saved download when its path
     * is set and the file exists, and otherwise the bundled asset. The working pool is reset so
     * suget refills it from the new lists.
     */
    public void getDefaultDataOffline(Boolean mForse)
    {
        lstVN.clear();
        lstNomal.clear();
        lstVNTMG = null;
        String stringdownload = "";
        final File localFile = new File(mLinkDataBase);
        if (!mLinkDataBase.trim().equals("") && localFile.exists() && !mForse) {
            stringdownload = loadDataApp(localFile);
            mCheckLoadFire = true;
        } else {
            stringdownload = LoadDataAssets("adida.txt");
        }
        // Text without any '}' yields no questions at all, and the lists stay empty after the
        // clear above.
        if (!stringdownload.trim().equals("") && stringdownload.contains("}")) {
            String[] arrTemp = stringdownload.split("\\}");
            for (int i = 0; i < arrTemp.length; i++) {
                // A record needs 13 '^'-separated fields in this order: id, question, options a to
                // d, correct letter, explanations for a to d, nickname, mat_day. With fewer fields
                // arrTemp1[n] throws, the catch drops that record and the add is never reached.
                if (arrTemp[i].contains("^")) {
                    String[] arrTemp1 = arrTemp[i].split("\\^");
                    try {
                        HaiLao h = new HaiLao();
                        // The text after each '}' starts with the file's '\n', so the id keeps
                        // that line break. The four explanations are not trimmed either, while the
                        // other fields are.
                        h.set_id(""+arrTemp1[0]);
                        h.setCauhoi(""+arrTemp1[1].trim());
                        h.setA(""+arrTemp1[2].trim());
                        h.setB(""+arrTemp1[3].trim());
                        h.setC(""+arrTemp1[4].trim());
                        h.setD(""+arrTemp1[5].trim());
                        h.setDapandung(""+arrTemp1[6].trim());
                        h.setGt_a(""+arrTemp1[7]);
                        h.setGt_b(""+arrTemp1[8]);
                        h.setGt_c(""+arrTemp1[9]);
                        h.setGt_d(""+arrTemp1[10]);
                        h.setNickname(""+arrTemp1[11].trim());
                        h.setMat_day(""+arrTemp1[12].trim());
                        lstVN.add(h);
                        // Records whose mat_day is "0" are also the only ones offered to players
                        // whose best score is below 10.
                        if(h.getMat_day().trim().equals("0"))
                        {
                            lstNomal.add(h);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // AlarmUtils.create is handed the list only when at least one record was parsed.
        if(lstVN.size()>0) {
            AlarmUtils.create(this, lstVN);
        }
    }
    /**
     * Draws a random question from the working pool, fills the question, game-over and next pages
     * with it, and removes it so it is not repeated until the pool runs out and is refilled. If
     * the chosen source list is empty, rd.nextInt(0) throws IllegalArgumentException, and the
     * callers' catch blocks absorb it.
     */
    private void suget() {
        if(lstVNTMG==null||lstVNTMG.size()<=0){
            if(mMax<10)
            {
                // The pool is a copy, so the remove(t) below leaves lstNomal and lstVN whole for
                // the next refill.
                lstVNTMG=new ArrayList<>(lstNomal);
            }else
            {
                lstVNTMG=new ArrayList<>(lstVN);
            }
        }
        int t = rd.nextInt(lstVNTMG.size());
        hl = lstVNTMG.get(t);
        tvQuestionIn.setText(""+lstVNTMG.get(t).getCauhoi());
        tvContentGameOver.setText(""+lstVNTMG.get(t).getCauhoi());
        tvNickName.setText(getString(R.string.nickname) + lstVNTMG.get(t).getNickname());
        btDaa.setText("" + lstVNTMG.get(t).getA());
        btDab.setText("" + lstVNTMG.get(t).getB());
        btDac.setText("" + lstVNTMG.get(t).getC());
        btDad.setText("" + lstVNTMG.get(t).getD());

        ResultTrue = lstVNTMG.get(t).getDapandung().trim();

        // Any letter other than "a", "b" or "c", including "d", takes the default branch and uses
        // option d.
        switch (ResultTrue) {
            case "a":
                if(lstVNTMG.get(t).getGt_a().trim().equals(""))
                {
                    // With no explanation for the correct option, one of two stock texts is chosen
                    // by the index's parity: index 4 gives notexplain1 and index 5 notexplain2.
                    if(t%2 == 0){
                        tvExplain.setText(getString(R.string.notexplain1));
                    }else
                    {
                        tvExplain.setText(getString(R.string.notexplain2));
                    }
                }else {
                    tvExplain.setText(""+lstVNTMG.get(t).getGt_a());
                }
                tvResulGameOver.setText(getString(R.string.result) + lstVNTMG.get(t).getA());
                break;
            case "b":
                if(lstVNTMG.get(t).getGt_b().trim().equals(""))
                {
                    if(t%2 == 0){
                        tvExplain.setText(getString(R.string.notexplain1));
                    }else
                    {
                        tvExplain.setText(getString(R.string.notexplain2));
                    }
                }else {
                    tvExplain.setText(""+lstVNTMG.get(t).getGt_b());
                }
                tvResulGameOver.setText(getString(R.string.result) + lstVNTMG.get(t).getB());
                break;
            case "c":
                if(lstVNTMG.get(t).getGt_c().trim().equals(""))
                {
                    if(t%2 == 0){
                        tvExplain.setText(getString(R.string.notexplain1));
                    }else
                    {
                        tvExplain.setText(getString(R.string.notexplain2));
                    }
                }else {
                    tvExplain.setText(""+lstVNTMG.get(t).getGt_c());
                }
                tvResulGameOver.setText(getString(R.string.result) + lstVNTMG.get(t).getC());
                break;
            default:
                if(lstVNTMG.get(t).getGt_d().trim().equals(""))
                {
                    if(t%2 == 0){
                        tvExplain.setText(getString(R.string.notexplain1));
                    }else
                    {
                        tvExplain.setText(getString(R.string.notexplain2));
                    }
                }else {
                    tvExplain.setText(""+lstVNTMG.get(t).getGt_d());
                }
                tvResulGameOver.setText(getString(R.string.result) + lstVNTMG.get(t).getD());
                break;
        }

        // In-game and next-page avatars use the 12-way set, the game-over one the 9-way set.
        RandomAvata(ivAvaInGame, true);
        RandomAvata(ivAvaNext, true);
        RandomAvata(ivAvaGameOver, false);
        // Removed after all reads of index t above, which refer to the same element.
        lstVNTMG.remove(t);
        OpenClick  = true;
    }
    /**
     * Judges one answer, but only while OpenClick allows it. A hit adds a point, stores a new best
     * score under "maxlevel" and opens the next page after 500 ms. A miss takes one allowed
     * mistake: from 3 down to 1 the question reopens after 1000 ms, and at 0 the game-over page
     * follows after 1200 ms.
     */
    void doHandling(String _Value) {
        try{
            if(OpenClick)
            {
                OpenClick =false;
                if (_Value.equals(ResultTrue)) {
                    doCallSound("guess_true.ogg");
                    ScorePoint++;
                    tvScoreIn.setText("" + ScorePoint);
                    if (mMax < ScorePoint) {
                        mMax = ScorePoint;
                        editor.putInt("maxlevel", mMax);
                        editor.commit();
                    }
                    // After a hit OpenClick stays false; it is set again only when suget loads the
                    // next question from onClickContinues.
                    handler.postDelayed(myShowNextGame, 500);
                } else {
                    doCallSound("Over.mp3");
                    ToasResult(_Value);
                    CountMad--;
                    setIvCountMad();
                    if (CountMad <= 0) {
                        // The score lines are filled before the delayed switch, so they are ready
                        // when page 4 appears.
                        tvScoreGameOver.setText(getString(R.string.score) + ScorePoint);
                        tvMaxGameOver.setText(getString(R.string.maxscore) + mMax);
                        handler.postDelayed(myShowGameOver, 1200);
                    }else
                    {
                        handler.postDelayed(myWaitOpenClick,1000);

                    }
                }
            }
        }catch (Exception e){}

    }
    /**
     * Shows the explanation stored for the option the player wrongly chose. When it is blank, a
     * Vietnamese device gets one of nine stock lines (values 8 and 9 both fall to the default) and
     * any other device gets a fixed English text.
     */
    void ToasResult(String _value) {
        String temp = "";

        switch (_value) {
            case "a":
                temp = hl.getGt_a();
                break;
            case "b":
                temp = hl.getGt_b();
                break;
            case "c":
                temp = hl.getGt_c();
                break;
            case "d":
                temp = hl.getGt_d();
                break;

        }
        if(temp.trim().equals("")){
            if (DeviceLang.equals("vi")) {
                switch (rd.nextInt(10)) {
                    case 0:
                        temp="Thí chủ chưa lấy dc kinh đâu :))";
                        break;
                    case 1:
                        temp="Thí chủ xin dừng bước";

                        break;
                    case 2:
                        temp="Thí chủ chỉ được cái xàm L**";

                        break;
                    case 3:
                        temp="Thí chủ chỉ được cái xàm L** là giỏi thôi";
                        break;
                    case 4:
                        temp="0c' Ch* có thật ?";
                        break;
                    case 5:
                        temp="A di phò phò @#!#";
                        break;
                    case 6:
                        temp="Hoang đường";

                        break;
                    case 7:
                        temp="Hư cấu";
                        break;
                    default:
                        temp="Chế đi xa quá !";
                        break;
                }
            }else
            {
                temp="Try Up";
            }
        }
        // The toast is cancelled after 1100 ms, shorter than LENGTH_SHORT, so the reopened
        // question is not covered for long.
        final Toast myToast = Toast.makeText(this, "" + temp, Toast.LENGTH_SHORT);
        myToast.setGravity(Gravity.CENTER, 0, -20);
        myToast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myToast.cancel();
            }
        }, 1100);
    }


    /**
     * Counts avatar taps down from 3. The third tap (mNext 0) shows the next page with a fixed
     * image and the "over" text. Further taps go below zero, and every third of them (-3, -6, ...)
     * opens page 3, since -3 % 3 is 0 in Java.
     */
    public void onClickAvataIn(View view) {
        try{
            doCallSound("onehit.ogg");
            ivAvaInGame.startAnimation(animationSet);
            mNext--;
            if (mNext == 0) {
                ivAvaNext.setImageResource(R.drawable.e_8);
                tvExplain.setText(R.string.over);
                handler.postDelayed(myShowNextGame, 500);
            }
            else if (mNext < 0 ) {
                if(mNext%3==0)
                    handler.postDelayed(myShowOver, 500);
            }
        }catch (Exception e){

        }
    }

    /**
     * The click sound plays before the toggle, so it is heard only when sound was on.
     */
    public void onClickVolum(View view) {
        try{
            doCallSound("click.ogg");
            if (SoundPlay) {
                SoundPlay = false;
                ivVolum.setImageResource(R.drawable.vollock);
                playerBG.pause();
            } else {
                SoundPlay = true;
                ivVolum.setImageResource(R.drawable.volopen);
                playerBG.start();
            }
        }catch (Exception e){

        }

    }

    public void onClickRate(View view) {
        try{
            doCallSound("click.ogg");
            final ViewDialog alert = new ViewDialog();
            // The two empty strings stand for the link and image path that onClickAdsLink passes
            // in the other call.
            alert.showDialog(MainActivity.this, getString(R.string.app_name), getString(R.string.rate), "", "");
        }catch (Exception e){

        }


    }

    /**
     * adType 1 opens the link in an external viewer through ACTION_VIEW; any other type shows the
     * dialog with the title, content, link and saved image path. A null ads field throws here and
     * the catch absorbs it.
     */
    public void onClickAdsLink(View view) {
        try{
            doCallSound("click.ogg");
            if (ads.getAdType() == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ads.getAdLink()));
                startActivity(intent);
            } else {
                final ViewDialog alert = new ViewDialog();
                alert.showDialog(MainActivity.this, ads.adTitle, ads.adContent, ads.getAdLink(), mImaLink);
            }
        }catch (Exception e){

        }

    }

    public void onClickRank(View view) {
        try{
            doCallSound("click.ogg");
            Intent intent = new Intent(MainActivity.this, TopActivity.class);
            startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Shares a plain-text store link built from this app's own package name through the system
     * chooser.
     */
    public void onClickShare(View view) {
        try{
            doCallSound("click.ogg");
            ivShareMain.startAnimation(animationSet);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Giới thiệu ứng dụng này cho bạn bè !"));
        }catch (Exception e){

        }
    }

    /**
     * System.exit ends the whole process at once, so the click sound started just before is likely
     * cut off.
     */
    public void onClickExit(View view) {

        doCallSound("click.ogg");
        System.exit(0);
    }
    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a hint; a second press within 2000 ms
        // performs the normal back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.doubleclick), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
    /**
     * Returns to the start page after 100 ms and may show an interstitial at the rate set by
     * allowShowAd.
     */
    public void onCLickRePlay(View view) {
        try{
            doCallSound("click.ogg");
            ivRePlayGameOver.startAnimation(animationSet);
            handler.postDelayed(myShowMainGame,100);
            showInterstitial();
        }catch (Exception e){}


    }

    /**
     * suget runs right away while the page switch waits 100 ms, so the new question is already in
     * place when page 1 appears.
     */
    public void onClickContinues(View view) {
        try{
            doCallSound("click.ogg");
            ivQuestionContinueNext.startAnimation(animationSet);
            handler.postDelayed(myShowinGame, 100);
            suget();
        }catch (Exception e){

        }

    }

    /**
     * Returns from page 3 to the question page without drawing a new question, so the same one
     * stays on screen.
     */
    public void onCLickOver(View view) {
        doCallSound("click.ogg");
        onClickShowBackNull(1);
    }

    /**
     * Shows the image for the mistakes left. Any value other than 0, 1 or 2, including the
     * starting 3, takes the default image.
     */
    public void setIvCountMad() {
        switch (CountMad) {
            case 0:
                ivCountMad.setImageResource(R.drawable.khongmau);
                break;
            case 1:
                ivCountMad.setImageResource(R.drawable.motmau);
                break;
            case 2:
                ivCountMad.setImageResource(R.drawable.haimau);
                break;
            default:
                ivCountMad.setImageResource(R.drawable.bamau);
                break;
        }
    }

    /**
     * The four answer buttons differ only in the letter they pass, which must match the letters
     * stored as correct answers.
     */
    public void onClickDaa(View view) {
        doHandling("a");
    }

    public void onClickDab(View view) {
        doHandling("b");
    }

    public void onClickDac(View view) {

        doHandling("c");
    }

    public void onClickDad(View view) {
        doHandling("d");
    }

    /**
     * With _type true, rd.nextInt(12) gives 0..11; cases 0 to 9 each pick an image and 10 and 11
     * fall to e_14, so e_14 comes up 2 times in 12. With false, nextInt(9) gives 0..8, and e_1 is
     * set for 0 and for the default 8, 2 times in 9.
     */
    public void RandomAvata(ImageView _img, Boolean _type) {

        if (_type == true) {
            switch (rd.nextInt(12)) {
                case 0:
                    _img.setImageResource(R.drawable.zennerix1);
                    break;
                case 1:
                    _img.setImageResource(R.drawable.zennerix2);
                    break;
                case 2:
                    _img.setImageResource(R.drawable.zennerix3);
                    break;
                case 3:
                    _img.setImageResource(R.drawable.e_1);
                    break;
                case 4:
                    _img.setImageResource(R.drawable.e_3);
                    break;
                case 5:
                    _img.setImageResource(R.drawable.e_10);
                    break;
                case 6:
                    _img.setImageResource(R.drawable.e_15);
                    break;
                case 7:
                    _img.setImageResource(R.drawable.e_16);
                    break;
                case 8:
                    _img.setImageResource(R.drawable.e_17);
                    break;
                case 9:
                    _img.setImageResource(R.drawable.e_18);
                    break;
                default:
                    _img.setImageResource(R.drawable.e_14);
                    break;
            }

        } else {
            switch (rd.nextInt(9)) {
                case 0:
                    _img.setImageResource(R.drawable.e_1);
                    break;
                case 1:
                    _img.setImageResource(R.drawable.e_2);
                    break;
                case 2:
                    _img.setImageResource(R.drawable.e_4);
                    break;
                case 3:
                    _img.setImageResource(R.drawable.e_8);
                    break;
                case 4:
                    _img.setImageResource(R.drawable.e_9);
                    break;
                case 5:
                    _img.setImageResource(R.drawable.e_12);
                    break;
                case 6:
                    _img.setImageResource(R.drawable.e_14);
                    break;
                case 7:
                    _img.setImageResource(R.drawable.e_17);
                    break;
                default:
                    _img.setImageResource(R.drawable.e_1);
                    break;
            }
        }
    }


    /**
     * Starts a new game: pauses the music, resets score and mistakes, draws the first question and
     * switches to the question page 100 ms later. Reset must run before suget, because suget opens
     * input and reads the pool that depends on mMax.
     */
    public void onClickPlay(View view) {
        try{
            playerBG.pause();
            doCallSound("click.ogg");
            ivPlayMain.startAnimation(animationSet);
            handler.postDelayed(myShowinGame,100);
            Reset();
            suget();
            if(allowShowAd>0) {
                mAdView.loadAd(adRequest);
            }else
            {
                mAdView.pause();
            }
        }catch (Exception e){

        }
    }

    /**
     * Seven equally likely avatars, one each for 0 to 6. For the logo, nextInt(5) gives
     * img_hoinguhainao3 for 3 and 4, two times in five.
     */
    public void RadomAvataMain() {

        switch (rd.nextInt(7)) {
            case 0:
                ivAvaMain.setImageResource(R.drawable.zennerix1);
                break;
            case 1:
                ivAvaMain.setImageResource(R.drawable.zennerix2);
                break;
            case 2:
                ivAvaMain.setImageResource(R.drawable.zennerix3);
                break;
            case 3:
                ivAvaMain.setImageResource(R.drawable.e_16);
                break;
            case 4:
                ivAvaMain.setImageResource(R.drawable.e_17);
                break;
            case 5:
                ivAvaMain.setImageResource(R.drawable.e_18);
                break;
            default:
                ivAvaMain.setImageResource(R.drawable.e_14);
                break;
        }

        switch (rd.nextInt(5)) {
            case 0:
                ivLogo.setImageResource(R.drawable.img_hoinguhainao);
                break;
            case 1:
                ivLogo.setImageResource(R.drawable.img_hoinguhainao1);
                break;
            case 2:
                ivLogo.setImageResource(R.drawable.img_hoinguhainao2);
                break;
            default:
                ivLogo.setImageResource(R.drawable.img_hoinguhainao3);
                break;
        }


    }

    /**
     * One full turn every 9000 ms about the image's centre; the linear interpolator keeps the
     * speed even, and the large repeat count keeps it spinning for the life of the screen.
     */
    void RotateImage(ImageView _img) {

        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(9000);
        anim.setRepeatCount(999999);
        anim.setInterpolator(new LinearInterpolator());
        _img.startAnimation(anim);
    }

    /**
     * Switches the flipper to a page index (0 start, 1 question, 2 next, 3 taps, 4 game over) with
     * the "back" slide animations.
     */
    public void onClickShowBackRight(int _page) {
        try{
            viewFlipper.setInAnimation(this, R.anim.inback);
            viewFlipper.setOutAnimation(this, R.anim.outback);
            viewFlipper.setDisplayedChild(_page);
        }catch (Exception e){}
    }

    /**
     * Same page switch as onClickShowBackRight but with the "next" slide animations.
     */
    public void onClickShowBackLeft(int _page) {
        try{
            viewFlipper.setInAnimation(this, R.anim.innext);
            viewFlipper.setOutAnimation(this, R.anim.outnext);
            viewFlipper.setDisplayedChild(_page);
        }catch (Exception e){}
    }

    /**
     * Clearing both animations makes the switch instant; every Runnable above and onCLickOver use
     * this variant.
     */
    public void onClickShowBackNull(int _page) {
        try{
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
            viewFlipper.setDisplayedChild(_page);
        }catch (Exception e){}
    }

}
