/*
 * Contract for a question view: it resets the question, locks the answers, reveals the correct one
 * and reports the chosen answer as a CurrentQuestion.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Interface;

import com.braranex.animesh.madhyamiksuggestionzero.Model.CurrentQuestion;

public interface IQuestion {
    void resetQuestion();
    void disableAnswer();
    void showCorrectAnswer();
    CurrentQuestion getselesctedAnswer();
}
