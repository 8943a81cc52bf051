/*
 * Runs a timed multiple-choice quiz over the shared QuizCommon.questionsList, one question per
 * screen, with a 45-second countdown held in QuizCommon.countDownTimer. showQuestion calls
 * loadSimply, which restarts the timer and fills the question text and four answer checkboxes from
 * the item at the index field. index moves forward by one each time a question is answered,
 * skipped or timed out. A click reveals the correct answer, marks a wrong choice, updates the
 * counts and schedules the next question 1.5 seconds later, except on the last question, where it
 * goes straight to finishQuiz. When index passes the question total, or the user confirms
 * submission on back press, QuizResultPage opens with the score, counts and elapsed time; when
 * CommonVariables.GENERAL_USER_TEMP is false, banner and interstitial ads are loaded and shown
 * along the way.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import dmax.dialog.SpotsDialog;

import io.github.kexanie.library.MathView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QuizPlayPage extends AppCompatActivity implements View.OnClickListener {

    int progressValue=0;
    /**
     * Number of questions played before results: 10, or 11 when CommonVariables.GENERAL_USER_TEMP
     * is set. loadSimply ends the quiz once index reaches it, and onClick treats an index equal to
     * it minus one as the last question.
     */
    private int toltaNumberofQuestion = 10;
    /**
     * Starts at 45000 and drops by 1000 on every timer tick for all questions together, with no
     * reset per question, so 45000 minus it is the total ticked time; for example, 12 ticks on one
     * question and 20 on the next leave 13000, which reports 32000.
     */
    int time_play=45000;
    /**
     * After the first question, index is advanced with index++ at the call, so the field is
     * already one past the value passed to showQuestion when loadSimply reads it.
     */
    int index=0,score=0,thisQuestion=0;
    /**
     * Raised in the same places as answer_was_correct, so both hold the number of right answers;
     * it is sent to the results as "Correct".
     */
    int correctAnswer;
    RelativeLayout rootLayout;
    ScheduledExecutorService dialogueDissmiser;

    TextView txtQuestionNum,textQuestionNoLatext,category_previewer,text_timer;
    /**
     * Multiplied by 10 for the "Score" extra, so 7 right answers give a score of 70.
     */
    int answer_was_correct=0;
    /**
     * Set to true just before it is tested in onClick, so the delayed jump is scheduled on every
     * answer click.
     */
    private boolean userClickedButton = false;
    MathView questionWithLatext;
    Button next, previous;
    Button skip;
    AlertDialog dialog;
    private boolean correct_answer_added = false, scHedulerisRunning;
    /**
     * Progress shown on timerLoader; it is reset to 0 for each question and raised once per tick.
     */
    int loader_value = 0;
    ProgressBar timerLoader;
    CheckBox btnA,btnB,btnC,btnD;
    int user_want;
    /**
     * A new executor is created on each answer click; it runs the delayed move to the next
     * question and is shut down by that move, by skip or by the last-question branch.
     */
    ScheduledExecutorService questionJumpuer;

    FirebaseDatabase database;
    DatabaseReference questions,exam;
    ScheduledExecutorService loadPreviewer,counter;
    private InterstitialAd mInterstitialAd3;

    private AdView adp1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those views would be null.
        setContentView(R.layout.activity_quiz_play_page);


        txtQuestionNum = findViewById(R.id.textTotalQuestion);
        questionWithLatext = findViewById(R.id.question_text);
        textQuestionNoLatext = findViewById(R.id.textSimpleQuestion);
        category_previewer = findViewById(R.id.category);
        text_timer = findViewById(R.id.timer_preview);
        timerLoader = findViewById(R.id.time_preview_loader);
        skip = findViewById(R.id.skip);
        rootLayout = findViewById(R.id.rootLayout);


        // This is set before the first question loads, so the bounds checks in loadSimply and
        // onClick use the larger total from the start.
        if (CommonVariables.GENERAL_USER_TEMP) {
            toltaNumberofQuestion = 11;

        }

        //Initiazing Database
        database = FirebaseDatabase.getInstance();
        exam = database.getReference("ExamDatabase");

        //Button Answer
        btnA = findViewById(R.id.btnAnswerA);
        btnB = findViewById(R.id.btnAnswerB);
        btnC = findViewById(R.id.btnAnswerC);
        btnD = findViewById(R.id.btnAnswerD);


        // The activity itself is the listener, so all four answers go through the one onClick
        // below.
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
        btnD.setOnClickListener(this);


        // The first call shows list item 0 and leaves index there; each later call moves it on
        // first. It passes 0, so it never reaches the ad branch in showQuestion, which needs
        // mInterstitialAd3 to exist before prepareA3 runs.
        showQuestion(index);
        if (!CommonVariables.GENERAL_USER_TEMP) {
            prepareA3();
            buildBannerAd();
        }


        // loadSimply already started a timer inside showQuestion; this call cancels it and starts
        // a fresh one, so only one countdown runs for the first question.
        countTimer();
        timerLoader.setProgress(0);
        timerLoader.setMax(45);
        dialog = new SpotsDialog.Builder().setContext(this).setMessage("Please wait...").setCancelable(false).build();

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances without scoring; loadSimply restarts the timer for the next question.
                // The jump pending from an answer is dropped, so this is the only move.
                if (questionJumpuer != null)
                    questionJumpuer.shutdown();
                showQuestion(index++);
            }
        });


        rootLayout.setVisibility(View.VISIBLE);
    }

    private void buildBannerAd() {
        // The SDK is initialised before the banner view requests an ad.
        MobileAds.initialize(this,getString(R.string.banner_ad_unit));
        adp1 = this.findViewById(R.id.banneradQuizPlayPage);
        AdRequest req = new AdRequest.Builder().build();
        adp1.loadAd(req);
    }


    @Override
    public void onClick(View view) {
        // The cast works because each answer view is a CheckBox, which is a Button.
        Button clickedButton = (Button) view;
        String cliked_answer = clickedButton.getText().toString();
        // Only the first character of the label is compared with the stored correct letter, so a
        // label such as "C. 42" counts as answer "C".
        String answer = cliked_answer.substring(0,1);
        userClickedButton = true;
        // The countdown stops at once so that its onFinish cannot also advance the question while
        // the delayed jump is pending.
        QuizCommon.countDownTimer.cancel();
        if (userClickedButton) {

            // Jump to the next question after a short delay
            questionJumpuer = Executors.newSingleThreadScheduledExecutor();
            // The task runs on the executor thread after 1500 ms and hands the work to the UI
            // thread because it touches views. Shutting the executor down inside that work makes
            // the fixed-rate schedule act only once.
            questionJumpuer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Log.i("hello","world");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the current index and then moves the field on, so loadSimply
                            // shows the next item.
                            showQuestion(index++);
                            userClickedButton = false;
                            questionJumpuer.shutdown();
                        }
                    });
                }
            },1500,1500,TimeUnit.MILLISECONDS);

        }
        // With 10 questions, indexes 0 to 8 take this branch and show feedback before the delayed
        // jump. Index 9 is the last question and takes the final branch, which goes to results
        // instead.
        if (index < toltaNumberofQuestion - 1) {

            // The correct option is always shown in green with a tick, whatever the user chose.
            if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("A")) {
                btnA.setButtonDrawable(R.drawable.ic_right);
                btnA.setBackgroundResource(R.drawable.rightanswer_background);
                btnA.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("B")) {
                btnB.setButtonDrawable(R.drawable.ic_right);
                btnB.setBackgroundResource(R.drawable.rightanswer_background);
                btnB.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("C")) {
                btnC.setButtonDrawable(R.drawable.ic_right);
                btnC.setBackgroundResource(R.drawable.rightanswer_background);
                btnC.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("D")) {
                btnD.setButtonDrawable(R.drawable.ic_right);
                btnD.setBackgroundResource(R.drawable.rightanswer_background);
                btnD.setTextColor(Color.parseColor("#FFFFFF"));
            }
            // All four are disabled so that a second answer can't be scored during the 1.5-second
            // pause.
            btnA.setEnabled(false);
            btnB.setEnabled(false);
            btnC.setEnabled(false);
            btnD.setEnabled(false);
            // The views are checkboxes, so an earlier tap could have left another one ticked; only
            // the clicked one stays checked.
            if (clickedButton == btnA) {
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnB) {
                btnA.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnC) {
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnD) {
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
            }
            // On a right answer both counters go up together. The clicked box is the correct one,
            // so it already looks right from the reveal above.
            if (answer.equals(QuizCommon.questionsList.get(index).getCorrectAnswer())) {
                answer_was_correct++;
                if (Build.VERSION.SDK_INT >= 16) {
                    clickedButton.setBackgroundResource(R.drawable.rightanswer_background);
                    clickedButton.setTextColor(Color.parseColor("#FFFFFF"));

                }
                correctAnswer++;
            } else {
                // On a wrong answer the chosen box gets a cross icon and a red background, while
                // the correct box stays green from the reveal.
                if (clickedButton == btnA & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("A"))
                    btnA.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnB & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("B"))
                    btnB.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnC & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("C"))
                    btnC.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnD & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("D"))
                    btnD.setButtonDrawable(R.drawable.ic_wrong);
                clickedButton.setBackgroundResource(R.drawable.wronganswer_background);
                clickedButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            // On the last question the jump scheduled above is cancelled at once, so no move past
            // the final item happens and the results open from here instead.
            questionJumpuer.shutdown();
            userClickedButton = false;

            // This is the same reveal and marking as in the branch above, applied to the final
            // question before the quiz ends.
            if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("A")) {
                btnA.setButtonDrawable(R.drawable.ic_right);
                btnA.setBackgroundResource(R.drawable.rightanswer_background);
                btnA.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("B")) {
                btnB.setButtonDrawable(R.drawable.ic_right);
                btnB.setBackgroundResource(R.drawable.rightanswer_background);
                btnB.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("C")) {
                btnC.setButtonDrawable(R.drawable.ic_right);
                btnC.setBackgroundResource(R.drawable.rightanswer_background);
                btnC.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (QuizCommon.questionsList.get(index).getCorrectAnswer().equals("D")) {
                btnD.setButtonDrawable(R.drawable.ic_right);
                btnD.setBackgroundResource(R.drawable.rightanswer_background);
                btnD.setTextColor(Color.parseColor("#FFFFFF"));
            }
            btnA.setEnabled(false);
            btnB.setEnabled(false);
            btnC.setEnabled(false);
            btnD.setEnabled(false);
            if (clickedButton == btnA) {
                btnB.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnB) {
                btnA.setChecked(false);
                btnC.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnC) {
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnD.setChecked(false);
            } else if (clickedButton == btnD) {
                btnA.setChecked(false);
                btnB.setChecked(false);
                btnC.setChecked(false);
            }
            if (answer.equals(QuizCommon.questionsList.get(index).getCorrectAnswer())) {
                answer_was_correct++;
                if (Build.VERSION.SDK_INT >= 16) {
                    clickedButton.setBackgroundResource(R.drawable.rightanswer_background);
                    clickedButton.setTextColor(Color.parseColor("#FFFFFF"));

                }
                correctAnswer++;
            } else {
                if (clickedButton == btnA & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("A"))
                    btnA.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnB & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("B"))
                    btnB.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnC & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("C"))
                    btnC.setButtonDrawable(R.drawable.ic_wrong);
                else if (clickedButton == btnD & !QuizCommon.questionsList.get(index).getCorrectAnswer().equals("D"))
                    btnD.setButtonDrawable(R.drawable.ic_wrong);
                clickedButton.setBackgroundResource(R.drawable.wronganswer_background);
                clickedButton.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // When GENERAL_USER_TEMP is false, an interstitial that is ready is shown first and
            // the results wait for it to close; if none is ready, finishQuiz runs directly.
            if (!CommonVariables.GENERAL_USER_TEMP) {

                if (mInterstitialAd3.isLoaded()) {
                    mInterstitialAd3.show();
                    mInterstitialAd3.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // finishQuiz checks the interstitial again and opens the results once
                            // that ad is dealt with.
                            finishQuiz();
                        }
                    });

                } else {
                    finishQuiz();
                }

            } else {
                finishQuiz();
            }
        }
    }

    /**
     * Loads the next question and, for non-premium users, shows the interstitial when the passed
     * value is 3, i.e. on the fifth question.
     */
    private void showQuestion(int index) {

        loadSimply();

        // Here index is the parameter, which hides the field. The value passed is one less than
        // the item loadSimply has just shown.
        if (!CommonVariables.GENERAL_USER_TEMP && index == 3) {

            if (mInterstitialAd3.isLoaded()) {
                // Stops the timer that loadSimply just started. When the ad closes, a new one
                // starts.
                QuizCommon.countDownTimer.cancel();
                mInterstitialAd3.show();

                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // The question is already on screen; only its timer starts again.
                        countTimer();
                        // A new interstitial is loaded for the later ad check in onClick and
                        // finishQuiz, replacing the one just shown.
                        prepareA3();
                    }

                });
            }
        }
    }

    private void loadSimply() {
        // The timer is restarted before the bounds check, so the results path below has to cancel
        // it again.
        countTimer();
        loader_value = 0;
        timerLoader.setProgress(0);
        timerLoader.setMax(45);
        // Once every question has been shown, control falls to the results branch instead of
        // reading past the end of the list.
        if (index < toltaNumberofQuestion) {

            // The background colour is reset before new text is set, clearing the green and red
            // feedback from the previous answer.
            buttonColorGeneral();
            // Counts shown questions for the heading, so the first question reads "Question 1"
            // even though it is list item 0.
            thisQuestion++;
            txtQuestionNum.setText("Question " + String.valueOf(thisQuestion));
            progressValue = 0;
            correct_answer_added = false;

            // Categories 6 and 7 show their question in the MathView and hide the plain text view;
            // every other category does the reverse. Both paths fill the answers and re-enable the
            // boxes in the same way.
            if (QuizCommon.questionsList.get(index).getCategoryId() == 6) {
                questionWithLatext.setText(QuizCommon.questionsList.get(index).getQuestionText());
                textQuestionNoLatext.setVisibility(View.INVISIBLE);
                questionWithLatext.setVisibility(View.VISIBLE);
                btnA.setText(QuizCommon.questionsList.get(index).getAnswerA());
                btnB.setText(QuizCommon.questionsList.get(index).getAnswerB());
                btnC.setText(QuizCommon.questionsList.get(index).getAnswerC());
                btnD.setText(QuizCommon.questionsList.get(index).getAnswerD());
                buttonActivate();
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 7) {

                questionWithLatext.setText(QuizCommon.questionsList.get(index).getQuestionText());
                textQuestionNoLatext.setVisibility(View.INVISIBLE);
                questionWithLatext.setVisibility(View.VISIBLE);
                btnA.setText(QuizCommon.questionsList.get(index).getAnswerA());
                btnB.setText(QuizCommon.questionsList.get(index).getAnswerB());
                btnC.setText(QuizCommon.questionsList.get(index).getAnswerC());
                btnD.setText(QuizCommon.questionsList.get(index).getAnswerD());
                buttonActivate();
            } else {
                textQuestionNoLatext.setText(QuizCommon.questionsList.get(index).getQuestionText());
                questionWithLatext.setVisibility(View.INVISIBLE);
                textQuestionNoLatext.setVisibility(View.VISIBLE);
                btnA.setText(QuizCommon.questionsList.get(index).getAnswerA());
                btnB.setText(QuizCommon.questionsList.get(index).getAnswerB());
                btnC.setText(QuizCommon.questionsList.get(index).getAnswerC());
                btnD.setText(QuizCommon.questionsList.get(index).getAnswerD());
                buttonActivate();
            }


            // Maps category ids 1 to 7 to a short subject label. An id outside that range leaves
            // the previous label on screen.
            if (QuizCommon.questionsList.get(index).getCategoryId() == 1) {
                category_previewer.setText("Sub: Ben");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 2) {
                category_previewer.setText("Sub: Eng");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 4) {
                category_previewer.setText("Sub: Geo");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 3) {
                category_previewer.setText("Sub: His");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 5) {
                category_previewer.setText("Sub: Lfs");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 6) {
                category_previewer.setText("Sub: Phy");
            } else if (QuizCommon.questionsList.get(index).getCategoryId() == 7) {
                category_previewer.setText("Sub: Math");
            }

        } else {


            // Reached when a timeout or skip moves index past the last question. The extras match
            // the ones finishQuiz sends.
            Intent i = new Intent(QuizPlayPage.this, QuizResultPage.class);
            Bundle dataSend = new Bundle();
            dataSend.putInt("Score", answer_was_correct * 10);
            dataSend.putInt("Total", toltaNumberofQuestion);
            dataSend.putInt("Correct", correctAnswer);
            // This is the total ticked time over all questions; for example, 30 ticks leave
            // time_play at 15000, so 30000 is stored.
            QuizCommon.timer = 45000 - time_play;
            dataSend.putInt("UserWanted", toltaNumberofQuestion);
            // Cancels the timer that was started at the top of this method, so it cannot fire
            // after the activity finishes.
            QuizCommon.countDownTimer.cancel();
            i.putExtras(dataSend);
            startActivity(i);
            // finish removes the quiz from the back stack, so Back on the results page does not
            // return to a half-played quiz.
            finish();

        }

        if (scHedulerisRunning) {
            counter.shutdown();
        }
    }

    /**
     * Sets only the background colour; checked state, icons, text colour and enabled state are
     * reset by buttonActivate.
     */
    private void buttonColorGeneral() {
        btnA.setBackgroundColor(getResources().getColor(R.color.button_color_general));
        btnB.setBackgroundColor(getResources().getColor(R.color.button_color_general));
        btnC.setBackgroundColor(getResources().getColor(R.color.button_color_general));
        btnD.setBackgroundColor(getResources().getColor(R.color.button_color_general));
    }

    /**
     * Undoes everything onClick does to the boxes (check marks, disabled state, tick and cross
     * icons, white text), so the next question starts neutral.
     */
    private void buttonActivate(){
        btnA.setChecked(false);
        btnB.setChecked(false);
        btnC.setChecked(false);
        btnD.setChecked(false);

        btnA.setEnabled(true);
        btnB.setEnabled(true);
        btnC.setEnabled(true);
        btnD.setEnabled(true);

        btnA.setButtonDrawable(R.drawable.ic_checkbox);
        btnB.setButtonDrawable(R.drawable.ic_checkbox);
        btnC.setButtonDrawable(R.drawable.ic_checkbox);
        btnD.setButtonDrawable(R.drawable.ic_checkbox);

        btnA.setTextColor(Color.parseColor("#000000"));
        btnB.setTextColor(Color.parseColor("#000000"));
        btnC.setTextColor(Color.parseColor("#000000"));
        btnD.setTextColor(Color.parseColor("#000000"));

    }

    /**
     * One 45-second timer with 1-second ticks is kept in the shared QuizCommon.countDownTimer.
     * onClick, showQuestion, loadSimply and finishQuiz all cancel it through that field.
     */
    private void countTimer(){

        // On the first call there is nothing to cancel; on later calls the old countdown is
        // stopped before it is replaced, so two timers never drive the same views.
        if(QuizCommon.countDownTimer==null) {
            QuizCommon.countDownTimer = new CountDownTimer(45000, 1000) {
                @Override
                public void onTick(long l) {
                    // Formats the remaining milliseconds as minutes and seconds; for example,
                    // 44000 gives "00:44" and 9000 gives "00:09".
                    text_timer.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(l),
                            TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));//Updating text every second
                    // Post-increment, so the first tick sets progress 0 and each later tick moves
                    // one step towards the maximum of 45.
                    timerLoader.setProgress(loader_value++);
                    time_play -= 1000;

                }

                @Override
                public void onFinish() {
                    // On timeout the question moves on unscored, in the same way as a skip.
                    showQuestion(index++);
                }
            }.start();
        }

        else {
            QuizCommon.countDownTimer.cancel();
            QuizCommon.countDownTimer = new CountDownTimer(45000, 1000) {
                @Override
                public void onTick(long l) {
                    text_timer.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(l),
                            TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));//Updating text every second
                    timerLoader.setProgress(loader_value++);
                    time_play -= 1000;

                }

                @Override
                public void onFinish() {
                    // This is the same timeout handling as in the first timer above.
                    showQuestion(index++);
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {


        // Back asks for confirmation instead of leaving the quiz. The countdown is not paused
        // while the dialog is open, so a question can still time out behind it.
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizPlayPage.this);
        builder.setMessage("Do you want to submit ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submits the counts so far; questions not yet answered add nothing to the score.
                finishQuiz();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the dialog closes; the quiz continues where it was.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens QuizResultPage with the current counts. For non-premium users with a loaded
     * interstitial, it waits until the ad closes.
     */
    private void finishQuiz(){
        // The interstitial is used only when GENERAL_USER_TEMP is false, which is also the only
        // case in which prepareA3 has created it.
        if (!CommonVariables.GENERAL_USER_TEMP) {

            if (mInterstitialAd3.isLoaded()) {
                // The quiz is over, so its timer stops while the ad is up.
                QuizCommon.countDownTimer.cancel();
                mInterstitialAd3.show();
                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {


                        // The results open only after the ad closes, using the counts at that
                        // moment.
                        Intent i = new Intent(QuizPlayPage.this, QuizResultPage.class);
                        Bundle dataSend = new Bundle();
                        dataSend.putInt("Score", answer_was_correct * 10);
                        dataSend.putInt("Total", toltaNumberofQuestion);
                        dataSend.putInt("Correct", correctAnswer);
                        QuizCommon.timer = 45000 - time_play;
                        dataSend.putInt("UserWanted", toltaNumberofQuestion);
                        QuizCommon.countDownTimer.cancel();
                        i.putExtras(dataSend);
                        startActivity(i);
                        finish();
                    }

                });

            } else {
                // With no loaded ad, the results open at once.
                Intent i = new Intent(QuizPlayPage.this, QuizResultPage.class);
                Bundle dataSend = new Bundle();
                dataSend.putInt("Score", answer_was_correct * 10);
                dataSend.putInt("Total", toltaNumberofQuestion);
                dataSend.putInt("Correct", correctAnswer);
                QuizCommon.timer = 45000 - time_play;
                dataSend.putInt("UserWanted", toltaNumberofQuestion);
                QuizCommon.countDownTimer.cancel();
                i.putExtras(dataSend);
                startActivity(i);
                finish();
            }

        } else {
            // When GENERAL_USER_TEMP is true, no interstitial exists, so the results open
            // directly; for example, 11 questions with 8 right send Score 80, Total 11 and Correct
            // 8.
            Intent i = new Intent(QuizPlayPage.this, QuizResultPage.class);
            Bundle dataSend = new Bundle();
            dataSend.putInt("Score", answer_was_correct * 10);
            dataSend.putInt("Total", toltaNumberofQuestion);
            dataSend.putInt("Correct", correctAnswer);
            QuizCommon.timer = 45000 - time_play;
            dataSend.putInt("UserWanted", toltaNumberofQuestion);
            QuizCommon.countDownTimer.cancel();
            i.putExtras(dataSend);
            startActivity(i);
            finish();
        }
    }
    public void prepareA3() {

        // Each call replaces the field with a new ad object whose load has only just been
        // requested, so isLoaded checks elsewhere take their no-ad paths until loading completes.
        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd3.loadAd(adRequest);
    }
}
