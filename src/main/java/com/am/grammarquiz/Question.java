package com.am.grammarquiz;

import java.util.List;

/**
 * Holds one quiz question as Gson fills it from the test JSON. Each list is indexed by answer
 * position, so mLetterInsert, mLetterAlternative and mTextAnswers line up entry by entry. The
 * getters hand back the stored lists themselves.
 */
public class Question {

    private String mTextQuestion;
    /**
     * The activity treats 0 as single choice, where checking one answer unchecks the others.
     */
    private Integer mAllowMultiple;
    private List<String> mLetterInsert;
    private List<String> mLetterAlternative;
    private List<String> mTextAnswers;
    /**
     * Zero-based positions into mTextAnswers of the answers that should be checked.
     */
    private List<Integer> mCorrectAnswers;

    public Question(String mTextQuestion, Integer mAllowMultiple, List<String> mLetterInsert, List<String> mLetterAlternative, List<String> mTextAnswers, List<Integer> mCorrectAnswers) {
        this.mTextQuestion = mTextQuestion;
        this.mAllowMultiple = mAllowMultiple;
        this.mLetterInsert = mLetterInsert;
        this.mLetterAlternative = mLetterAlternative;
        this.mTextAnswers = mTextAnswers;
        this.mCorrectAnswers = mCorrectAnswers;
    }

    public String getTextQuestion() {
        return mTextQuestion;
    }

    public Integer getAllowMultiple() {
        return mAllowMultiple;
    }

    public List<String> getmLetterInsert() {
        return mLetterInsert;
    }

    public List<String> getmLetterAlternative() {
        return mLetterAlternative;
    }

    public List<String> getTextAnswers() {
        return mTextAnswers;
    }

    public List<Integer> getCorrectAnswers() {
        return mCorrectAnswers;
    }


}
