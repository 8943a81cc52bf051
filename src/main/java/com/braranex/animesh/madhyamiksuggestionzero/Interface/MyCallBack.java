/*
 * Callback that receives a loaded list of Question objects in a single call.
 */
package com.braranex.animesh.madhyamiksuggestionzero.Interface;

import com.braranex.animesh.madhyamiksuggestionzero.Model.Question;

import java.util.List;

public interface MyCallBack {
    void setQuestionList(List<Question> questionList);
}
