/*
 * Shows the graded result for one answer the user got right. If the box was left unchecked, its
 * gap is filled with the alternative letter in bold green. The green check then replaces the red
 * circle, and the activity's Next button appears once the last answer's row is revealed. It reads
 * the activity's answer and checked lists through the listener it holds.
 */
package com.am.grammarquiz;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

class AnswerRevealRunnable implements Runnable{
    final AnswerClickListener listener;
    private final int index;
    private final String altLetter;
    private final CheckBox chkBox;
    private final ImageView greenCheck;
    private final ImageView redCircle;

    AnswerRevealRunnable(AnswerClickListener listener, int index, String altLetter, CheckBox chkBox, ImageView greenCheck, ImageView redCircle) {
        this.listener = listener;
        this.index = index;
        this.altLetter = altLetter;
        this.chkBox = chkBox;
        this.greenCheck = greenCheck;
        this.redCircle = redCircle;
    }

    @Override
    public void run() {
        String answer = listener.activity.mTextAnswers.get(index);
        // The answer must contain "%s": otherwise indexOf returns -1 and subSequence throws. s1 is
        // the text before the gap.
        CharSequence s1 = answer.subSequence(0, answer.indexOf("%s"));


        if (!listener.activity.mCheckedAnswers.contains(index)) { // mCheckedAnswers – all checked by user answers
            // Example: answer "b%sy" with altLetter "U" gives "b", a bold green "U", then "y",
            // since replace strips the prefix and the gap. A checked box keeps the text its click
            // already set.
            String sp = "<i><font size=\"14\" color=\"#0174DF\" >" + s1 + "</font></i>" + "<b><i><font size=\"16\" color=\"green\" >" + altLetter + "</font></i></b>" + "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace(s1 + "%s", "") + "</font></i>";
            CharSequence chkText = Html.fromHtml(sp);
            chkBox.setText(chkText);
        }

        greenCheck.setVisibility(View.VISIBLE);
        redCircle.setVisibility(View.GONE);

        if (index == (listener.activity.mTextAnswers.size() - 1))
            listener.activity.mNextBtn.setVisibility(View.VISIBLE);
    }
}
