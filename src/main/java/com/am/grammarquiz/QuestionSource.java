/*
 * Root object of a test JSON as Gson reads it. It holds the question list and the ascending mark
 * bounds, up to nine of which QuestionActivity's getMark reads.
 */
package com.am.grammarquiz;

import java.util.List;

public class QuestionSource {

    private String mTextQuestion;
    private List<Integer> mMarksRange;
    private List<Question> mQuestions;

    public QuestionSource(String mTextQuestion, List<Integer> mMarksRange, List<Question> mQuestions) {
        this.mTextQuestion = mTextQuestion;
        this.mMarksRange = mMarksRange;
        this.mQuestions = mQuestions;
    }

    public List<Question> getmQuestions() {
        return mQuestions;
    }



    public List<Integer> getmMarksRange() {
        return mMarksRange;
    }

    public String getmTextQuestion() {
        return mTextQuestion;
    }



}
