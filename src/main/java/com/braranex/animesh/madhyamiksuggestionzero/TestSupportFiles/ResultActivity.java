/*
 * Shows the summary of a finished mock test from static counters. The question count comes from
 * QuestionsActivity.selected_questions, and the right, wrong and unanswered counts and the elapsed
 * time come from Common; a percentage is drawn on a circular score view. The check-answer button
 * returns to the calling activity with a result whose action extra is viewquizanswer, showing an
 * interstitial first when ads are enabled and one is loaded. The back key opens ExamLaunchPage and
 * clears Common's fragment and question lists. Helper methods capture the window as a bitmap, save
 * it as a PNG and offer it through a share chooser.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.wssholmes.stark.circular_score.CircularScoreAnimation;
import com.wssholmes.stark.circular_score.CircularScoreView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ResultActivity extends AppCompatActivity {
    RecyclerView recycler_result;
    TextView txt_right_answer, txt_timer, txt_result;
    Button btn_filter_no_answer, btn_filter_right, btn_filter_total, btn_filter_wrong;
    TextView  total_question,right_answer,wrong_answer,noanswer;
    TextView times;
    File  imagePath;
    Button check_answer;
    /**
     * Public and static, so other classes can set it; when it is true the score is drawn at once
     * instead of being animated.
     */
    public static boolean user_enters_again=false;
    DrawerLayout drawer;
    private RewardedVideoAd mRewardedVideoAd;
    private AdView adp1;
    CircularScoreView circularScoreView;
    int percent;
    TextView percentage;
    /**
     * Created only by prepareA3 when GENERAL_USER_TEMP is false; the click handler tests that flag
     * before touching it.
     */
    private InterstitialAd mInterstitialAd3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);


        total_question = findViewById(R.id.java_total_question);
        right_answer = findViewById(R.id.java_right_question);
        wrong_answer = findViewById(R.id.java_wrong_question);
        noanswer = findViewById(R.id.java_no_question);
        check_answer = findViewById(R.id.check_answer);
        times= findViewById(R.id.time_elapsed);



        Toolbar   toolbar = findViewById(R.id.toolbar);

        if (!CommonVariables.GENERAL_USER_TEMP) {
            prepareA3();
            buildBannerAd();
        }

        circularScoreView = findViewById(R.id.two);
        // Rewarded ad instance that loadRewardedVideoAd loads into.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);


        check_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonVariables.GENERAL_USER_TEMP) {
                    // If the interstitial has not finished loading, the answers open straight away
                    // without an ad.
                    if (mInterstitialAd3.isLoaded()) {
                        mInterstitialAd3.show();

                        // viewQuizAnswer runs only after the ad is dismissed.
                        mInterstitialAd3.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                viewQuizAnswer();
                            }
                        });
                    } else {
                        viewQuizAnswer();
                    }
                } else {
                    viewQuizAnswer();
                }
            }
        });


        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        ActionBarDrawerToggle   actionBarDrawerToggle =new ActionBarDrawerToggle(ResultActivity.this,drawer,toolbar,

               R.string.navigation_drawyer_open,
                R.string.navigation_drawyer_close);

        // Common.timer milliseconds become mm:ss; 61500 ms gives 1 minute and 61 - 60 = 1 second,
        // so the view reads 01:01 Time Elapsed.
        String timer = String.format("%02d:%02d",

                TimeUnit.MILLISECONDS.toMinutes(Common.timer),
                TimeUnit.MILLISECONDS.toSeconds(Common.timer) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Common.timer)));

        times.setText(timer+"  "+"Time Elapsed");

       right_answer.setText(Common.right_answer_count+"/"+QuestionsActivity.selected_questions);

        // Each count is shown with a leading space.
        total_question.setText(new StringBuilder(" ").append(QuestionsActivity.selected_questions));
       right_answer.setText(new StringBuilder(" ").append(Common.right_answer_count));
       wrong_answer.setText(new StringBuilder(" ").append(Common.wrong_answer_count));
       noanswer.setText(new StringBuilder(" ").append(Common.noanswer_count));


       // Integer percentage of right answers, truncated: 7 right out of 9 gives 700 / 9 = 77.
       // selected_questions must be nonzero, or the division throws ArithmeticException.
       percent=(Common.right_answer_count*100)/QuestionsActivity.selected_questions;
        // A first visit animates from 0 to the percentage over 1500 ms; a repeat visit sets the
        // final value directly.
        if(user_enters_again==false) {
            CircularScoreAnimation anim = new CircularScoreAnimation(circularScoreView, 0, percent);
            anim.setDuration(1500);
            circularScoreView.startAnimation(anim);
        }else
       {

            circularScoreView.setScore(percent);

       }


    }

    private void buildBannerAd() {
        MobileAds.initialize(this, getString(R.string.banner_ad_unit));

        adp1 = findViewById(R.id.banneradMockTestResultPage);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adp1.loadAd(adRequest);
    }

    /**
     * Returns RESULT_OK with action=viewquizanswer and closes this screen, leaving the activity
     * that receives the result to decide whether to show the answers.
     */
    private void viewQuizAnswer()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("action","viewquizanswer");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Opens ExamLaunchPage and empties the shared fragment and question lists. It calls neither
     * super nor finish(), so this activity stays in the back stack.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, ExamLaunchPage.class));
        Common.fragmentList.clear();
        Common.questionList.clear();
    }

    /**
     * Builds the interstitial and starts its asynchronous load; isLoaded() reports false until the
     * load completes.
     */
    public void prepareA3() {
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd3.loadAd(new AdRequest.Builder().build());
    }

    // FOR REWARDED AD
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }


    /**
     * Enables the drawing cache on the window's root view and returns the cached bitmap of what is
     * currently drawn.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Writes the bitmap as a PNG at quality 100 to screenshot.png in the external storage root and
     * records that file in imagePath. Failures to open or write the file are logged under the tag
     * GREC and not rethrown.
     */
    public void saveBitmap(Bitmap bitmap) {
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }
    /**
     * Depends on saveBitmap having set imagePath first. It sends that file as an image stream,
     * with a fixed subject and promotional text, through a system chooser.
     */
    private void shareIt() {
        Uri uri = Uri.fromFile(imagePath);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Example exam score");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I have completed a Mock Test under Example Education. If you wanna try," +
                "Download the app now. https://play.google.com/store/apps/details?id=com.example" +
                ".mocktestapp&hl=en");


        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));


    }
}
