package com.braranex.animesh.madhyamiksuggestionzero.Model;

/**
 * One multiple-choice question as stored under "ExamDatabase/<subject>". Option texts start with
 * their letter, and correctAnswer is that letter ("A" to "D"). categoryId: 1 Bengali, 2 English,
 * 3 History, 4 Geography, 5 Life Science, 6 Physics, 7 Mathematics.
 */
public class Question {
    private String questionText;
    private String answerA, answerB, answerC, answerD;
    private String correctAnswer;
    private int categoryId;

    public Question() {
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
