/*
 * Keeps an answer checkbox's label and the activity's checked list in step with user clicks. A
 * checked box shows its answer with the letter filled into the "%s" gap. An unchecked box shows
 * "_" there and drops its index from mCheckedAnswers. Adding to that list is done by the
 * activity's checked-change listener, not here.
 */
package com.am.grammarquiz;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;

class AnswerClickListener implements View.OnClickListener {
    final QuestionActivity activity;
    final CheckBox chkBox;
    final int index;
    final String letter;

    AnswerClickListener(QuestionActivity activity, CheckBox box, int index, String letter) {
        this.activity = activity;
        this.chkBox = box;
        this.index = index;
        this.letter = letter;
    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles itself before it calls the click listener, so isChecked() here is
        // the new state.
        if (chkBox.isChecked()) {
            String answer = activity.mTextAnswers.get(index);

            String sp = "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace("%s", letter) + "</font></i>";
            CharSequence chkText = Html.fromHtml(sp);
            chkBox.setText(chkText);

        } else {
            String answer = activity.mTextAnswers.get(index);

            String sp = "<i><font size=\"14\" color=\"#0174DF\" >" + answer.replace("%s", "_") + "</font></i>";

            // drop this answer from the checked ones
            for (int i = 0; i < activity.mCheckedAnswers.size(); i++) {
                // get(i) unboxes, so the values are compared, while remove(int) removes by
                // position.
                if (activity.mCheckedAnswers.get(i) == index) {
                    activity.mCheckedAnswers.remove(i);
                }
            }

            CharSequence chkText = Html.fromHtml(sp);
            chkBox.setText(chkText);
        }
    }
}
