/*
 * Runs a timed 18-minute quiz for the selected category. A database callback fills the shared
 * question list, builds a blank answer sheet, and then creates one question page per selected
 * question in a tabbed pager. A one-second poller dismisses the loading dialog once ten questions
 * exist. A one-millisecond poller copies the current page's answer into the sheet whenever
 * checkQuestion is raised. Finishing by timer expiry, confirmed submit or back stops that poller,
 * tallies the sheet into Common and opens ResultActivity, whose reply either switches to answer
 * review or restarts the attempt.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.braranex.animesh.madhyamiksuggestionzero.Adapter.AnswerSheetAdapter;
import com.braranex.animesh.madhyamiksuggestionzero.Adapter.QuestionFragmentAdapter;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.DBHelper.OnlineDBHelper;
import com.braranex.animesh.madhyamiksuggestionzero.Interface.MyCallBack;
import com.braranex.animesh.madhyamiksuggestionzero.Model.CurrentQuestion;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import dmax.dialog.SpotsDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuestionsActivity extends AppCompatActivity {

    /**
     * Request code for ResultActivity; onActivityResult only acts on replies that carry it.
     */
    private static final int CODE_GET_RESULT = 9999;

    /**
     * True while the user reviews answers after the result screen; it changes what submit, back
     * and page changes do and makes the answer poller idle.
     */
    public static boolean isAnswerModeView = false;

    /**
     * Number of question pages built and the total that unanswered questions are computed from,
     * e.g. 10 selected with 6 right and 2 wrong gives 2 unanswered.
     */
    public static int selected_questions = 10;
    public static TextView text_timer;
    public static ViewPager viewPager;

    Button submit;
    TabLayout tabLayout;
    Toolbar toolbar;

    AnswerSheetAdapter answerSheetAdapter;

    /**
     * Runs the answer poller; finishing shuts it down and a retry replaces it with a new executor,
     * since a shut-down executor accepts no new tasks.
     */
    ScheduledExecutorService counter;
    // What counter runs, kept so a new attempt can start it again.
    Runnable answerPoller;
    /**
     * Polls once a second until enough questions are loaded, then shuts itself down.
     */
    ScheduledExecutorService spotDismiss;

    AlertDialog dialog;
    private AdView adp1;

    private InterstitialAd mInterstitialAd3;


    /**
     * Loading spinner shown from creation until at least ten questions are in Common.questionList.
     */
    AlertDialog dialogtoLoad;

    /**
     * Milliseconds left of the 18-minute attempt, lowered by 1000 on each timer tick; 1080000
     * minus this value is the elapsed time stored in Common.timer, e.g. 300 ticks leave 780000 and
     * store 300000.
     */
    int time_play = 1080000;
    /**
     * When true, the next run of the answer poller records the current page's answer and sets this
     * back to false.
     */
    public static boolean checkQuestion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);


        // Ads load only when GENERAL_USER_TEMP is false; the back and finish paths check the same
        // flag before touching the interstitial.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            prepareA3();

            buildBannerAd();
        }


        submit = findViewById(R.id.submit);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.sliding_tabs);

        // Cancelling the spinner abandons the quiz: the activity finishes and the loading poller
        // stops.
        dialogtoLoad = new SpotsDialog.Builder()
                .setContext(this)
                .setCancelable(true)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                        spotDismiss.shutdown();

                        if (Common.questionList.size() > 10)
                            Common.questionList.clear();


                    }
                }).build();

        //We will show this dialog untill not get any question from database
        dialogtoLoad.show();

        //Dismiss the loading dialog once at least 10 questions are loaded
        spotDismiss = Executors.newSingleThreadScheduledExecutor();
        // The task runs off the UI thread, so the size check and dismissal are posted to the UI
        // thread; with fewer than ten questions the spinner stays until the user cancels it.
        spotDismiss.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Common.questionList.size() >= 10) {
                            dialogtoLoad.dismiss();
                            spotDismiss.shutdown();
                        }
                    }
                });
            }
        }, 1, 1, TimeUnit.SECONDS);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(Common.selectedCategory.getName());

        //To clear answerSheet and keep data clean
        if (Common.answersheetList.size() > 0) {
            Common.answersheetList.clear();
        }

        //Clear previous fragment
        if (Common.fragmentList.size() > 0) {
            Common.fragmentList.clear();
        }


        //Add Button for submitting Questions
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // During the quiz submit asks for confirmation first; in review mode it goes
                // straight back to the result screen with user_enters_again set and the tallies
                // from the latest count.
                if (!isAnswerModeView) {
                    buildWaarningDialogue();

                } else {
                    isAnswerModeView = true;
                    Intent intent = new Intent(QuestionsActivity.this, ResultActivity.class);

                    Common.timer = 1080000 - time_play;
                    Common.noanswer_count = selected_questions - (Common.wrong_answer_count + Common.right_answer_count);
                    Common.data_question = new StringBuilder(new Gson().toJson(Common.answersheetList));
                    ResultActivity.user_enters_again = true;
                    startActivityForResult(intent, CODE_GET_RESULT);

                }

            }
        });
        // takeQuestion builds the pager pages, tabs and timer only from its data callback, after
        // the sheet for the loaded questions exists.
        takeQuestion();


        // Each new quiz starts outside review mode, even if an earlier activity left the static
        // flag set.
        isAnswerModeView = false;

        counter = Executors.newSingleThreadScheduledExecutor();
        // Checks every millisecond on the UI thread; it does nothing during review or until
        // checkQuestion is raised, so a flagged answer reaches the sheet almost at once.
        counter.scheduleAtFixedRate(answerPoller = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!isAnswerModeView) {

                            if (checkQuestion)
                                countAnswerOnMiliseconds();
                        }

                    }
                });

            }
        }, 1, 1, TimeUnit.MILLISECONDS);


        if (isAnswerModeView) {

            QuestionFragment questionFragment;

            int position = viewPager.getCurrentItem();

            questionFragment = Common.fragmentList.get(position);

            questionFragment.showCorrectAnswer();
            questionFragment.disableAnswer();

        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {

                // In review mode every newly shown page displays its correct answer with its
                // options disabled.
                if (isAnswerModeView) {
                    QuestionFragment questionFragment = Common.fragmentList.get(i);

                    if (questionFragment.getselesctedAnswer().getType() == Common.ANSWER_TYPE.NO_ANSWER) {
                        questionFragment.showCorrectAnswer();
                        questionFragment.disableAnswer();
                    }
                    questionFragment.disableAnswer();
                    questionFragment.showCorrectAnswer();


                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Recounts right and wrong from the sheet, then stores the current page's selected answer, so
     * these counts reflect the sheet before this answer; the finishing paths count again before
     * using them.
     */
    private void countAnswerOnMiliseconds() {

        QuestionFragment questionFragment;
        CurrentQuestion currentQuestion;
        int position = viewPager.getCurrentItem();
        questionFragment = Common.fragmentList.get(position);
        countCorrectAnswer();
        currentQuestion = questionFragment.getselesctedAnswer();
        // The sheet index matches the pager position because fragment i is built with index i and
        // the sheet has one entry per loaded question.
        Common.answersheetList.set(position, currentQuestion); // set the question answered for marking the answer sheet

        // Clearing the flag makes the poller idle until another answer is flagged.
        checkQuestion = false;


    }

    private void buildBannerAd() {

        // Initialises the ads SDK with a string resource before loading a banner into the layout's
        // ad view.
        MobileAds.initialize(this, getString(R.string.banner_ad_unit));
        adp1 = findViewById(R.id.banneradQuestionActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adp1.loadAd(adRequest);
    }

    /**
     * Zeroes right and wrong, then tallies both across the whole sheet; the callers that finish
     * the test overwrite noanswer_count from selected_questions afterwards.
     */
    private void countCorrectAnswer() {

        Common.wrong_answer_count = Common.right_answer_count = 0;
        for (CurrentQuestion item : Common.answersheetList) {
            if (item.getType() == Common.ANSWER_TYPE.RIGHT_ANSWER)
                Common.right_answer_count++;
            else if (item.getType() == Common.ANSWER_TYPE.WRONG_ANSWER)
                Common.wrong_answer_count++;
            else
                Common.noanswer_count++;

        }
    }

    /**
     * Appends selected_questions fragments, each told its position through the "index" argument;
     * onCreate clears the shared list first so pages are not duplicated.
     */
    private void getFragmentList() {

        for (int i = 0; i < selected_questions; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            QuestionFragment f = new QuestionFragment();
            f.setArguments(bundle);

            Common.fragmentList.add(f);

        }
    }

    /**
     * Keeps a single shared timer in Common. The first call creates and starts it. Any later call
     * cancels the existing one and starts a fresh 18-minute timer, so calling twice restarts
     * rather than running two. Both versions tick each second and on expiry finish the test the
     * same way finishMockTest does.
     */
    private void countTimer() {

        if (Common.countDownTimer == null) {

            Common.countDownTimer = new CountDownTimer(1080000, 1000) {


                @Override

                public void onTick(long millisUntilFinished) {
                    // Shows remaining minutes and leftover seconds, e.g. 1079000 ms gives 17
                    // minutes and 1079 - 1020 = 59 seconds, displayed as 17:59.
                    text_timer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    time_play -= 1000;

                }

                public void onFinish() {

                    // The answer poller stops before the tally so the sheet no longer changes
                    // while it is counted and serialised.
                    counter.

                            shutdown();
                    countCorrectAnswer();

                    Intent intent = new Intent(QuestionsActivity.this, ResultActivity.class);

                    Common.timer = 1080000 - time_play;
                    Common.noanswer_count = selected_questions - (Common.wrong_answer_count + Common.right_answer_count);
                    Common.data_question = new StringBuilder(new Gson().toJson(Common.answersheetList));
                    startActivityForResult(intent, CODE_GET_RESULT);

                }
            }.start();
            return;


        }
        // onDestroy cancels this timer without setting it to null, so a later quiz takes this
        // branch and replaces it.
        Common.countDownTimer.cancel();

        Common.countDownTimer = new CountDownTimer(1080000, 1000) {
            public void onTick(long millisUntilFinished) {
                text_timer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                time_play -= 1000;

            }

            public void onFinish() {

                counter.

                        shutdown();
                countCorrectAnswer();

                Intent intent = new Intent(QuestionsActivity.this, ResultActivity.class);

                Common.timer = 1080000 - time_play;
                Common.noanswer_count = selected_questions - (Common.wrong_answer_count + Common.right_answer_count);
                Common.data_question = new StringBuilder(new Gson().toJson(Common.answersheetList));
                startActivityForResult(intent, CODE_GET_RESULT);


            }
        }.start();


    }

    private void takeQuestion() {
        // Reads the selected category's questions. The callback swaps in the new list and shuffles
        // it. When at least ten arrived, it rebuilds the answer sheet with one unanswered entry
        // per question before setting up the pages.
        OnlineDBHelper.getInstance(this, FirebaseDatabase.getInstance())
                .readData(new MyCallBack() {
                              @Override
                              public void setQuestionList(List<Question> questionList) {
                                  Common.questionList.clear();
                                  Common.questionList = questionList; //Add question list

                                  //Shuffle it so the question order varies when the user plays again
                                  Collections.shuffle(Common.questionList);
                                  Collections.shuffle(Common.questionList);


                                  //Build a fresh answer sheet entry for every loaded question
                                  if (Common.questionList.size() >= 10) {
                                      if (Common.answersheetList.size() > 0)
                                          Common.answersheetList.clear();

                                      for (int i = 0; i < Common.questionList.size(); i++)
                                          Common.answersheetList.add(new CurrentQuestion(i, Common.ANSWER_TYPE.NO_ANSWER));
                                  }

                                  setUpQuestion();

                              }
                          }

                        , Common.selectedCategory.getName());

    }

    private void setUpQuestion() {

        // With no questions the timer view and submit button stay hidden and no timer starts, but
        // the pages are still built.
        if (Common.questionList.size() > 0) {
            text_timer = findViewById(R.id.txt_timer);
            text_timer.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            countTimer();
        }
        //Create one fragment per selected question and attach them to the pager
        getFragmentList();
        QuestionFragmentAdapter questionFragmentAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), this, Common.fragmentList);
        viewPager.setAdapter(questionFragmentAdapter);

        tabLayout.setupWithViewPager(viewPager);

        //Reset every answer sheet item

        for (CurrentQuestion currentQuestion : Common.answersheetList) {
            currentQuestion.setType(Common.ANSWER_TYPE.NO_ANSWER);
        }

        // Every attempt begins on the first question.
        viewPager.setCurrentItem(0);
        // Calling countTimer again cancels any running timer and restarts from 18 minutes. With no
        // questions there is no timer view, so no timer either.
        if (Common.questionList.size() > 0)
            countTimer();


    }


    @Override
    protected void onDestroy() {
        // The shared timer and fragment list outlive this activity, so they are cancelled and
        // cleared here. Both executors are shut down so no poller keeps posting work for a
        // destroyed activity.
        if (Common.countDownTimer != null) {
            Common.right_answer_count = 0;
            Common.countDownTimer.cancel();
            Common.fragmentList.clear();

        }
        try {
            if (isAnswerModeView) {
                isAnswerModeView = false;
                Common.fragmentList.clear();
            }
        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            Common.fragmentList.clear();

        }
        Common.fragmentList.clear();
        counter.shutdown();
        spotDismiss.shutdown();
        if (isAnswerModeView) {

            try {
                Common.fragmentList.clear();
                counter.shutdown();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ResultActivity's reply names the next step in its "action" extra.
        if (requestCode == CODE_GET_RESULT) {
            if (resultCode == RESULT_OK) {
                String action = data.getStringExtra("action");

                // Review stops and hides the timer, jumps to the first page and reveals its
                // answer; later pages get the same treatment from the page listener.
                if (action.equals("viewquizanswer")) {
                    isAnswerModeView = true;
                    viewPager.setCurrentItem(0);
                    QuestionFragment questionFragment;

                    if (isAnswerModeView) {
                        Common.countDownTimer.cancel();
                        text_timer.setVisibility(View.GONE);
                    }

                    int position = viewPager.getCurrentItem();
                    questionFragment = Common.fragmentList.get(position);
                    questionFragment.getselesctedAnswer();

                    //Here we will show Correct Answer
                    questionFragment.showCorrectAnswer();
                    //and disable all answer button
                    questionFragment.disableAnswer();


                } else if (action.equals("doitagain")) {
                    // Retry restarts the timer, the elapsed time and the answer poller that
                    // finishing stopped, clears every answer and resets each question fragment.
                    viewPager.setCurrentItem(0);
                    countTimer();
                    time_play = 1080000;
                    counter = Executors.newSingleThreadScheduledExecutor();
                    counter.scheduleAtFixedRate(answerPoller, 1, 1, TimeUnit.MILLISECONDS);

                    text_timer.setVisibility(View.VISIBLE);

                    for (CurrentQuestion item : Common.answersheetList)
                        item.setType(Common.ANSWER_TYPE.NO_ANSWER);

                    if (answerSheetAdapter != null)
                        answerSheetAdapter.notifyDataSetChanged();

                    for (int i = 0; i < Common.fragmentList.size(); i++)
                        Common.fragmentList.get(i).resetQuestion();

                }

            }

        }

    }

    @Override
    public void onBackPressed() {
        // With ads enabled, back during the quiz asks for confirmation. During review it shows the
        // interstitial if loaded and opens ExamLaunchPage when it closes, otherwise leaves
        // normally.
        if (!CommonVariables.GENERAL_USER_TEMP) {
            if (!isAnswerModeView) {
                buildWaarningDialogue();

            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.show();

                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        Intent launcher = new Intent(QuestionsActivity.this, ExamLaunchPage.class);
                        startActivity(launcher);
                    }
                });
            } else
                super.onBackPressed();
        }
        else {

            if (!isAnswerModeView) {
                buildWaarningDialogue();

            } else
                super.onBackPressed();


        }

    }

    /**
     * Creates a new interstitial and starts loading it; the finish dialog calls this again after
     * each shown ad closes so another is ready.
     */
    public void prepareA3() {
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd3.loadAd(adRequest);
    }

    /**
     * Confirmation used by both submit and back. Yes finishes the test, waiting for the
     * interstitial to close when ads are on and one is loaded; No only dismisses the dialog.
     */
    private void buildWaarningDialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Do you really want to finish ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {


                if (!CommonVariables.GENERAL_USER_TEMP) {
                    if (mInterstitialAd3.isLoaded()) {
                        mInterstitialAd3.show();

                        mInterstitialAd3.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                finishMockTest();
                                prepareA3();
                                dialog.cancel();
                            }
                        });
                    } else {
                        finishMockTest();
                        dialog.cancel();
                    }
                } else {
                    finishMockTest();
                    dialog.cancel();
                }


            }


        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();


    }
    //Stops counting, stores the results and opens the result screen
   private void finishMockTest(){
       // Stopping the poller first keeps the sheet fixed while it is tallied and serialised.
       counter.shutdown();
       countCorrectAnswer();

       Intent intent = new Intent(QuestionsActivity.this, ResultActivity.class);

       Common.timer = 1080000 - time_play;
       Common.noanswer_count = selected_questions - (Common.wrong_answer_count + Common.right_answer_count);
       // The whole answer sheet travels to the result screen as JSON in Common.data_question,
       // alongside the elapsed time and the counts.
       Common.data_question = new StringBuilder(new Gson().toJson(Common.answersheetList));
       startActivityForResult(intent, CODE_GET_RESULT);
   }

}
