/*
 * Robolectric tests of the quiz path: hub, ExamProcessLaunchPage, QuizPlayPage, QuizResultPage.
 * quiz(n) stores n questions each in Bengali and History; the launcher loads them and starts the
 * quiz only when enough exist. The play page holds its questions in the static
 * QuizCommon.questionsList, and option() finds the question on screen there by its text to know
 * which button is right. A regular user plays 10 questions, and one with GENERAL_USER_TEMP set
 * plays 11.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.Common.QuizCommon;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J16: the quiz, its scoring, its timer and its result. */
public class QuizTest extends AppTest {
    /**
     * The answer button ids in A to D order, matched by "ABCD".indexOf.
     */
    private static final int[] OPTIONS = {R.id.btnAnswerA, R.id.btnAnswerB, R.id.btnAnswerC, R.id.btnAnswerD};

    @Before
    public void setUp() {
        CommonVariables.GENERAL_USER_TEMP = false;
    }

    private ExamProcessLaunchPage launcher() {
        LaunchingNewDesign hub = open(LaunchingNewDesign.class);
        click(hub, R.id.openQuiz);
        ExamProcessLaunchPage launcher = open(ExamProcessLaunchPage.class, next(hub, ExamProcessLaunchPage.class));
        idle();
        return launcher;
    }

    /**
     * Both subjects get the same count, so quiz(5) stores 10 questions.
     */
    private QuizPlayPage quiz(int questionsPerSubject) {
        putQuestions("Bengali", 1, questionsPerSubject);
        putQuestions("History", 3, questionsPerSubject);
        ExamProcessLaunchPage launcher = launcher();
        return open(QuizPlayPage.class, next(launcher, QuizPlayPage.class));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The option button of the question on screen, right or wrong. */
    private static Button option(QuizPlayPage quiz, boolean right) {
        // Texts from putQuestions name the subject and the index, so each is unique and the match
        // is exact.
        String shown = text(quiz, R.id.textSimpleQuestion);
        for (Question question : QuizCommon.questionsList) {
            if (question.getQuestionText().equals(shown)) {
                int correct = "ABCD".indexOf(question.getCorrectAnswer());
                // The wrong choice is the next letter, wrapping around: a right D (index 3) gives
                // A (index 0).
                return quiz.findViewById(OPTIONS[right ? correct : (correct + 1) % 4]);
            }
        }
        throw new AssertionError("no question " + shown);
    }

    /**
     * After an answer the app moves on by itself after a delay, so the helper waits for the
     * counter to show the next number.
     */
    private static void answerAndWait(QuizPlayPage quiz, boolean right, int nextNumber) {
        option(quiz, right).performClick();
        waitForQuestion(quiz, nextNumber);
    }

    private static void waitForQuestion(QuizPlayPage quiz, int number) {
        waitFor("question " + number, () -> text(quiz, R.id.textTotalQuestion).equals("Question " + number), 5);
    }

    private static void skipTo(QuizPlayPage quiz, int number) {
        // At most 11 skips, stopping as soon as the counter reads the number; the assertion fails
        // if it never does.
        for (int skips = 0; skips < 11 && !text(quiz, R.id.textTotalQuestion).equals("Question " + number); skips++) {
            click(quiz, R.id.skip);
        }
        assertEquals("Question " + number, text(quiz, R.id.textTotalQuestion));
    }

    private static int background(Button button) {
        // The resource id a button's background was created from tells the right-answer and
        // wrong-answer drawables apart.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playTenQuestionsAndTryAgain() {
        QuizPlayPage quiz = quiz(5);
        assertEquals("Question 1", text(quiz, R.id.textTotalQuestion));
        assertEquals(QuizCommon.questionsList.get(0).getQuestionText(), text(quiz, R.id.textSimpleQuestion));
        // The label shows the first three letters of whichever subject the first question came
        // from.
        assertTrue(text(quiz, R.id.category).matches("Sub: (Ben|His)"));
        // Questions 1 to 6 are answered right; each answer waits for the following number, 2 to 7.
        for (int number = 2; number <= 7; number++) {
            answerAndWait(quiz, true, number);
        }
        // Questions 7 to 9 are skipped and 10 answered right, giving 7 right out of 10, which the
        // result rates FAIR.
        skipTo(quiz, 10);
        option(quiz, true).performClick();
        idle();

        QuizResultPage result = open(QuizResultPage.class, next(quiz, QuizResultPage.class));
        assertEquals("10", text(result, R.id.resultTotalQuestionJava));
        assertEquals("7", text(result, R.id.resultRightAnswerJava));
        assertEquals("FAIR", text(result, R.id.recommended));
        click(result, R.id.start_again);
        next(result, ExamProcessLaunchPage.class);
        // Starting again clears the shared question list.
        assertTrue(QuizCommon.questionsList.isEmpty());
    }

    @Test
    public void rightTurnsGreenAndWrongRed() throws InterruptedException {
        QuizPlayPage quiz = quiz(6);
        Button right = option(quiz, true);
        right.performClick();
        // The right-answer background is set at once, before the pending move to the next
        // question.
        assertEquals(R.drawable.rightanswer_background, background(right));
        waitForQuestion(quiz, 2);

        Button wrong = option(quiz, false);
        // Both buttons are looked up before the click, so the right one can be checked for
        // highlighting as well.
        Button correct = option(quiz, true);
        wrong.performClick();
        assertEquals(R.drawable.wronganswer_background, background(wrong));
        assertEquals(R.drawable.rightanswer_background, background(correct));

        // A skip during the feedback is the only move: the answer's pending jump is dropped.
        click(quiz, R.id.skip);
        assertEquals("Question 3", text(quiz, R.id.textTotalQuestion));
        // A real sleep and then an idle give any delayed jump a chance to run; the counter must
        // still read 3.
        Thread.sleep(2000);
        idle();
        assertEquals("Question 3", text(quiz, R.id.textTotalQuestion));
    }

    @Test
    public void timedOutQuestionsMoveOnWithoutScore() {
        QuizPlayPage quiz = quiz(6);
        // Forty-six seconds passes one question's time limit, so the quiz moves to question 2 with
        // nothing scored.
        ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS);
        assertEquals("Question 2", text(quiz, R.id.textTotalQuestion));
        // the fifth question, where an ad would pause the timer, runs out too when none loaded
        skipTo(quiz, 5);
        // The same timeout has to happen at question 5.
        ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS);
        assertEquals("Question 6", text(quiz, R.id.textTotalQuestion));

        // Back asks for confirmation; the positive button ends the quiz and opens the results,
        // with 0 right rated FAILED.
        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        QuizResultPage result = open(QuizResultPage.class, next(quiz, QuizResultPage.class));
        assertEquals("0", text(result, R.id.resultRightAnswerJava));
        assertEquals("FAILED", text(result, R.id.recommended));
    }

    @Test
    public void premiumUserGetsElevenQuestions() {
        // With this flag set the quiz runs 11 questions instead of 10.
        CommonVariables.GENERAL_USER_TEMP = true;
        // Six per subject gives 12 stored, enough for 11.
        QuizPlayPage quiz = quiz(6);
        // Questions 1 to 10 are skipped and 11 is answered right, so the result is 1 right out of
        // 11.
        skipTo(quiz, 11);
        option(quiz, true).performClick();
        idle();
        QuizResultPage result = open(QuizResultPage.class, next(quiz, QuizResultPage.class));
        assertEquals("11", text(result, R.id.resultTotalQuestionJava));
        assertEquals("1", text(result, R.id.resultRightAnswerJava));
    }

    @Test
    public void tooFewQuestionsKeepTheLauncherOpen() {
        // Nine Bengali questions and no History are not enough: the launcher shows its message and
        // starts nothing.
        putQuestions("Bengali", 1, 9);
        ExamProcessLaunchPage launcher = launcher();
        assertEquals("Not enough questions for a quiz yet. Please try again later.", text(launcher, R.id.quizStatus));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
