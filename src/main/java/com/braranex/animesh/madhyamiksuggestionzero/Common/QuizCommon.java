package com.braranex.animesh.madhyamiksuggestionzero.Common;

import android.os.CountDownTimer;

import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the quiz screens.
 */
public class QuizCommon {
    public static List<Question> questionsList = new ArrayList<>();
    public static CountDownTimer countDownTimer;
    /** Time taken in milliseconds. */
    public static int timer;
}
