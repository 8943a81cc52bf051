/*
 * Robolectric tests of the mock test path: hub, instructions, subject list, QuestionsActivity,
 * ResultActivity, then back in answer-review mode. Questions are seeded under
 * "ExamDatabase/Physics". QuestionsActivity loads them into the static Common.questionList and
 * Common.fragmentList, which the helpers read to pick a right or wrong option. Static fields such
 * as GENERAL_USER_TEMP, QuestionsActivity.text_timer, checkQuestion and isAnswerModeView carry
 * over between screens and tests, so each test sets the ones it depends on.
 */
package com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles;

import static com.braranex.animesh.madhyamiksuggestionzero.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.braranex.animesh.madhyamiksuggestionzero.AppTest;
import com.braranex.animesh.madhyamiksuggestionzero.Common.Common;
import com.braranex.animesh.madhyamiksuggestionzero.Common.CommonVariables;
import com.braranex.animesh.madhyamiksuggestionzero.LaunchingNewDesign;
import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.FeedbackPage;
import com.braranex.animesh.madhyamiksuggestionzero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J15: instructions, subject choice, the mock test, its result and the answer review. */
public class MockTestTest extends AppTest {
    /**
     * The checkbox ids in A to D order; "ABCD".indexOf turns an answer letter into an index here.
     */
    private static final int[] OPTIONS = {R.id.ckbA, R.id.ckbB, R.id.ckbC, R.id.ckbD};

    @Before
    public void setUp() {
        CommonVariables.GENERAL_USER_TEMP = false;
    }

    private Exam_Instruction instructions() {
        LaunchingNewDesign hub = open(LaunchingNewDesign.class);
        click(hub, R.id.openMockTest);
        return open(Exam_Instruction.class, next(hub, Exam_Instruction.class));
    }

    private static String line(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void instructionsInThreeLanguagesAndTheirButtons() {
        Exam_Instruction page = instructions();
        // Before any selection the instructions appear in the first language, numbered with that
        // script's own digits.
        assertTrue(line(page, R.id.ins1).startsWith("\u09e7."));
        Spinner language = page.findViewById(R.id.spinner1);
        // Index 1 switches the text to English and index 2 to the third language; idle lets the
        // selection listener run.
        language.setSelection(1);
        idle();
        assertEquals("1. Students will be given 1 marks per question.", line(page, R.id.ins1));
        assertEquals("5. If you have any question or need any help contact our team by clicking on'Contact Zero' button.", line(page, R.id.ins5));
        language.setSelection(2);
        idle();
        assertEquals("3. एक को 18 मिनट के भीतर परीक्षा पूरी करनी होगी।", line(page, R.id.ins3));

        // Both button handlers are called directly with null in place of the clicked view, and
        // each must start its own page.
        page.launch_feedbackpage(null);
        next(page, FeedbackPage.class);
        page.proceed_to_examLaunch(null);
        next(page, ExamLaunchPage.class);
    }

    /**
     * A wrong choice is "B" when the right one is "A", and "A" otherwise. After the click the
     * helper waits up to five seconds for checkQuestion to turn false, which marks that the app
     * has finished scoring the answer.
     */
    private void answer(QuestionsActivity test, int page, boolean right) {
        ((ViewPager) test.findViewById(R.id.viewPager)).setCurrentItem(page);
        idle();
        String correct = Common.questionList.get(page).getCorrectAnswer();
        String chosen = right ? correct : (correct.equals("A") ? "B" : "A");
        Common.fragmentList.get(page).getView().findViewById(OPTIONS["ABCD".indexOf(chosen)]).performClick();
        waitFor("the answer to be marked", () -> !QuestionsActivity.checkQuestion, 5);
    }

    /** The Physics test, reached from the instructions and the subject list. */
    private QuestionsActivity physicsTest() {
        Exam_Instruction page = instructions();
        page.proceed_to_examLaunch(null);
        ExamLaunchPage subjects = open(ExamLaunchPage.class, next(page, ExamLaunchPage.class));
        click(subjects, R.id.examPhysics);
        return open(QuestionsActivity.class, next(subjects, QuestionsActivity.class));
    }

    @Test
    public void aSubjectWithoutQuestionsStartsNoTimer() {
        // A null timer field reproduces the state on the app's first test.
        QuestionsActivity.text_timer = null; // as on the app's first test
        QuestionsActivity test = physicsTest();
        // Three seconds pass with no questions loaded, and the timer must stay hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, test.findViewById(R.id.txt_timer).getVisibility());
    }

    @Test
    public void takeTheTestSeeTheResultAndReviewTheAnswers() {
        // Ten questions in category 6, with right answers cycling A, B, C, D.
        putQuestions("Physics", 6, 10);
        QuestionsActivity test = physicsTest();
        idle();
        // The loading dialog is captured before it closes so its state can be polled.
        final AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("the loading dialog to close", () -> !loading.isShowing(), 5);

        assertEquals("Physics", ((Toolbar) test.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(10, ((ViewPager) test.findViewById(R.id.viewPager)).getAdapter().getCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds after start the timer reads 17:55 to 17:57; the range allows for start-up
        // lag.
        assertTrue(line(test, R.id.txt_timer).matches("17:5[5-7]"));

        // Two right and one wrong, with seven left untouched, give the counts 10, 2, 1 and 7
        // checked below.
        answer(test, 0, true);
        answer(test, 1, false);
        answer(test, 2, true);
        click(test, R.id.submit);
        // Submitting asks for confirmation; the positive button ends the test and starts the
        // result page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent resultRequest = next(test, ResultActivity.class);

        ResultActivity result = open(ResultActivity.class, resultRequest);
        assertEquals("10", line(result, R.id.java_total_question).trim());
        assertEquals("2", line(result, R.id.java_right_question).trim());
        assertEquals("1", line(result, R.id.java_wrong_question).trim());
        assertEquals("7", line(result, R.id.java_no_question).trim());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds the score text reads 20, which equals 2 right out of 10 times 100.
        assertEquals("20", line(result, R.id.two));

        click(result, R.id.check_answer);
        // check_answer finishes the result page with a result. Robolectric does not pass results
        // between activities opened separately, so that result is handed back to the test by hand.
        assertTrue(result.isFinishing());
        shadowOf(test).receiveResult(resultRequest, Activity.RESULT_OK, shadowOf(result).getResultIntent());
        idle();
        assertTrue(QuestionsActivity.isAnswerModeView);
        ((ViewPager) test.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();
        CheckBox correct = Common.fragmentList.get(0).getView().findViewById(OPTIONS["ABCD".indexOf(Common.questionList.get(0).getCorrectAnswer())]);
        assertFalse(correct.isEnabled());
        // In review mode the right option is disabled and coloured #00AD84.
        assertEquals(Color.parseColor("#00AD84"), correct.getCurrentTextColor());
    }
}
