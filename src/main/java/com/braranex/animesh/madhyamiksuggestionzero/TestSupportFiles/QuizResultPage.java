/*
 * Shows the result of a finished quiz. It reads the question count and correct answers from the
 * launching intent's extras and turns correct answers into a score of ten points each. It then
 * labels that score with a grade, animates it on a circular view, and prints the elapsed time held
 * in QuizCommon.timer. Unless CommonVariables.GENERAL_USER_TEMP is set, it loads a banner ad and
 * an interstitial ad. The try-again button and the back key both go to ExamProcessLaunchPage,
 * empty the shared QuizCommon.questionsList and finish this screen, waiting for the interstitial
 * to close when one is loaded.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.Common.QuizCommon;
import com.braranex.animesh.madhyamiksuggestionzero.R;
import com.wssholmes.stark.circular_score.CircularScoreAnimation;
import com.wssholmes.stark.circular_score.CircularScoreView;

import java.util.concurrent.TimeUnit;

public class QuizResultPage extends AppCompatActivity {

    CoordinatorLayout codLayQuizResult;
    Button btnTryAgain;
    CircularScoreView circularScoreView;
    TextView resultTotalQuestionJava;
    TextView rightAnswer;
    TextView toltaTimeTaken;
    TextView credit;

    private AdView adp1;

    //FIREBASE

    FirebaseDatabase database;
    DatabaseReference questions_score;
    /**
     * Created only by prepareA3, so it stays null when GENERAL_USER_TEMP is true; each use checks
     * that flag first.
     */
    private InterstitialAd mInterstitialAd3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result_page);

        codLayQuizResult = findViewById(R.id.codLayQuizResult);

        btnTryAgain = findViewById(R.id.start_again);
        circularScoreView = findViewById(R.id.two);
        resultTotalQuestionJava = findViewById(R.id.resultTotalQuestionJava);
        rightAnswer = findViewById(R.id.resultRightAnswerJava);
        toltaTimeTaken = findViewById(R.id.resultTimeTotalJava);
        credit = findViewById(R.id.recommended);

        // Ads are set up only for users without the GENERAL_USER_TEMP flag; prepareA3 has to run
        // here before any isLoaded() call in the click or back handlers.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            prepareA3();
            buildBannerAd();
        }


        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonVariables.GENERAL_USER_TEMP) {
                    // Loading starts in prepareA3 and completes asynchronously, so a tap before it
                    // finishes skips the ad and navigates at once.
                    if (mInterstitialAd3.isLoaded()) {
                        mInterstitialAd3.show();

                        // Navigation waits for onAdClosed, so this screen stays underneath the ad
                        // until the user dismisses it.
                        mInterstitialAd3.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
                                // The shared question list is emptied before relaunching, so the
                                // next quiz starts from an empty list.
                                QuizCommon.questionsList.clear();
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
                        QuizCommon.questionsList.clear();
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
                    QuizCommon.questionsList.clear();
                    startActivity(intent);
                    finish();
                }
            }
        });



        Bundle extra = getIntent().getExtras();

        // Without extras, the text views and the score view keep their layout defaults.
        if(extra != null)
        {
            int score = extra.getInt("Score");
            int total = extra.getInt("Total");
            int correctAnswer = extra.getInt("Correct");
            int userWantedQuiz_Mode = extra.getInt("UserWanted");

            resultTotalQuestionJava.setText(String.valueOf(total));
            rightAnswer.setText(String.valueOf(correctAnswer));

            // The displayed score is ten points per correct answer and replaces the Score extra;
            // with 7 correct the score is 70, which fails the strict > 70 test and earns FAIR.
            score = correctAnswer * 10;
            // Thresholds are strict and tested from the top, so exactly 80 earns GOOD. Anything at
            // or below 40 is FAILED, including a missing Correct extra, which getInt reads as 0.
            if(score > 80)
                credit.setText("EXCELLENT");
            else if(score > 70)
                credit.setText("GOOD");
            else if(score > 60)
                credit.setText("FAIR");
            else if(score > 50)
                credit.setText("POOR");
            else if(score > 40)
                credit.setText("BAD");
            else
                credit.setText("FAILED");

            // Animates the circular score from 0 up to the computed score over 1500 ms.
            CircularScoreAnimation anim = new CircularScoreAnimation(circularScoreView, 0, score);
            anim.setDuration(1500);
            circularScoreView.startAnimation(anim);


        }

        // Formats QuizCommon.timer milliseconds as whole minutes and leftover seconds; 125000 ms
        // gives 2 minutes and 125 - 120 = 5 seconds, shown as 02:05.
        String timer = String.format("%02d:%02d",


                TimeUnit.MILLISECONDS.toMinutes(QuizCommon.timer),
                TimeUnit.MILLISECONDS.toSeconds(QuizCommon.timer) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(QuizCommon.timer)));
        toltaTimeTaken.setText(timer);
    }

    private void buildBannerAd() {
        // MobileAds is initialised with the banner_ad_unit string resource before the banner
        // request is loaded.
        MobileAds.initialize(this, getString(R.string.banner_ad_unit));

        adp1 = findViewById(R.id.banneradQuizResult);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adp1.loadAd(adRequest);
    }

    /**
     * Replaces the default back action with the same path as the try-again button, so back does
     * not simply pop to the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (!CommonVariables.GENERAL_USER_TEMP) {
            if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.show();

                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
                        QuizCommon.questionsList.clear();
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
                QuizCommon.questionsList.clear();
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent=new Intent(QuizResultPage.this,ExamProcessLaunchPage.class);
            QuizCommon.questionsList.clear();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates the interstitial and starts an asynchronous load; isLoaded() stays false until that
     * load completes.
     */
    public void prepareA3() {
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd3.loadAd(new AdRequest.Builder().build());
    }
}
