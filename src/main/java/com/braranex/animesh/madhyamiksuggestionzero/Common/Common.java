package com.braranex.animesh.madhyamiksuggestionzero.Common;

import android.os.CountDownTimer;

import com.braranex.animesh.madhyamiksuggestionzero.Model.Category;
import com.braranex.animesh.madhyamiksuggestionzero.Model.CurrentQuestion;
import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;
import com.braranex.animesh.madhyamiksuggestionzero.TestSupportFiles.QuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the mock test screens, and the ad campaign status that splash_screen loads from
 * the preferences.
 */
public class Common {
    public static String AD_CAMPAIGN_TEMPORARY_STATUS = "No";

    public enum ANSWER_TYPE {
        NO_ANSWER,
        RIGHT_ANSWER,
        WRONG_ANSWER
    }

    public static Category selectedCategory;
    public static List<Question> questionList = new ArrayList<>();
    public static List<CurrentQuestion> answersheetList = new ArrayList<>();
    public static List<QuestionFragment> fragmentList = new ArrayList<>();
    /** Option texts checked on the current question page. */
    public static List<String> selectedvalues = new ArrayList<>();
    public static CountDownTimer countDownTimer;
    /** Time taken in milliseconds. */
    public static int timer;
    public static int right_answer_count, wrong_answer_count, noanswer_count;
    /** The answer sheet as JSON. */
    public static StringBuilder data_question;
}
