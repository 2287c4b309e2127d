/*
 * Drives the quiz screen through Robolectric the way a user reaches it. A menu row's select button
 * is clicked, the intent that click records is taken from the application's shadow, and
 * QuestionActivity is built from that intent. Helpers pull the option rows out of listAnswers so
 * each test can check boxes, read their labels and look at the red and green marks, while answer()
 * bridges the activity's real-time timer and the main looper. The tests cover the first question's
 * texts, single and multiple choice, the reveal after Answer, the hand-off to ResultActivity and
 * the confirmation dialog on back.
 */
package com.am.grammarquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    /**
     * Shared by the helpers and tests. getNextStartedActivity on its shadow hands out recorded
     * intents one at a time, oldest first, and gives null once none are left.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the test of the given menu row, as its select button does. */
    private QuestionActivity openTest(int row) {
        QuizMainActivity menu = Robolectric.setupActivity(QuizMainActivity.class);
        ((LinearLayout) menu.findViewById(R.id.testList)).getChildAt(row).findViewById(R.id.selectTest).performClick();
        // Robolectric only records the intent passed to startActivity and starts nothing, so the
        // test builds QuestionActivity itself from the intent the menu sent.
        Intent quiz = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume and makes the window visible, so the option rows
        // exist when this returns.
        return Robolectric.buildActivity(QuestionActivity.class, quiz).setup().get();
    }

    private View option(QuestionActivity quiz, int i) {
        return ((LinearLayout) quiz.findViewById(R.id.listAnswers)).getChildAt(i);
    }

    private CheckBox box(QuestionActivity quiz, int i) {
        return (CheckBox) option(quiz, i).findViewById(R.id.answerCheckBox);
    }

    private String text(QuestionActivity quiz, int i) {
        return box(quiz, i).getText().toString();
    }

    /** Clicks Answer and waits for the reveal, which the activity's timer runs 500 ms apart. */
    private void answer(QuestionActivity quiz) throws InterruptedException {
        quiz.findViewById(R.id.btnAnswer).performClick();
        // The timer runs on its own thread in real time, so only a real sleep lets several 500 ms
        // ticks pass. The idle then runs what those ticks posted to the main looper, which
        // Robolectric holds until the test idles it.
        Thread.sleep(1800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstQuestionShowsItsNumberAndOptionsWithGaps() {
        QuestionActivity quiz = openTest(0);
        // The header joins four parts with single spaces: the question string, the 1-based number,
        // out_of and the question count, which is 3 for this test.
        assertEquals(app.getString(R.string.question) + " 1 " + app.getString(R.string.out_of) + " 3",
                ((TextView) quiz.findViewById(R.id.questionNo)).getText().toString());
        assertEquals("В каком слове пропущена буква Е?",
                ((TextView) quiz.findViewById(R.id.questionText)).getText().toString());
        assertEquals(4, ((LinearLayout) quiz.findViewById(R.id.listAnswers)).getChildCount());
        assertEquals("л_сник", text(quiz, 0));
    }

    @Test
    public void checkingFillsTheGapAndOneChoiceUnchecksTheOthers() {
        QuestionActivity quiz = openTest(0);
        box(quiz, 0).performClick();
        // Checking fills the underscore with the missing letter in capitals, and unchecking puts
        // the underscore back.
        assertEquals("лЕсник", text(quiz, 0));
        box(quiz, 1).performClick();
        // Row 0's test is single choice: checking option 1 unchecks option 0, restores its gap and
        // leaves one entry in mCheckedAnswers. The test reads that field directly, so it needs
        // package access.
        assertFalse(box(quiz, 0).isChecked());
        assertEquals("л_сник", text(quiz, 0));
        assertEquals("кЕрзина", text(quiz, 1));
        assertEquals(1, quiz.mCheckedAnswers.size());
        box(quiz, 1).performClick();
        assertEquals("к_рзина", text(quiz, 1));
        assertTrue(quiz.mCheckedAnswers.isEmpty());

        // Row 1's test allows several choices, so both checks stay and both are counted.
        QuestionActivity several = openTest(1);
        box(several, 0).performClick();
        box(several, 2).performClick();
        assertTrue(box(several, 0).isChecked());
        assertEquals(2, several.mCheckedAnswers.size());
    }

    @Test
    public void answerFreezesTheOptionsAndRevealsThemThenShowsNext() throws InterruptedException {
        QuestionActivity quiz = openTest(0);
        box(quiz, 1).performClick();
        answer(quiz);
        // A 1 means the red circle shows and the green check is hidden, and 0 means the reverse.
        // Option 0 holds the Е the question asks for but was left unchecked, and option 1 was
        // checked but is wrong, so both are red. The two options rightly left unchecked are green.
        int[] red = {1, 1, 0, 0};
        // After Answer every option shows its letter filled in, whether it was checked or not.
        String[] revealed = {"лЕсник", "кОрзина", "дАлёкий", "трАва"};
        for (int i = 0; i < 4; i++) {
            assertFalse(box(quiz, i).isEnabled());
            assertEquals(revealed[i], text(quiz, i));
            assertEquals(red[i] == 1, option(quiz, i).findViewById(R.id.redcircle).getVisibility() == View.VISIBLE);
            assertEquals(red[i] == 0, option(quiz, i).findViewById(R.id.greencheck).getVisibility() == View.VISIBLE);
        }
        // Answer is removed from the layout (GONE, not INVISIBLE) and Next is shown in its place.
        assertEquals(View.GONE, quiz.findViewById(R.id.btnAnswer).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void nextAfterTheLastQuestionOpensTheResult() throws InterruptedException {
        QuestionActivity quiz = openTest(0);
        for (int question = 0; question < 3; question++) {
            // Each pass answers with nothing checked, waits for the reveal and moves on. The third
            // Next ends the test.
            answer(quiz);
            quiz.findViewById(R.id.btnNext).performClick();
        }
        // Nothing checked: the one right option of question 1 and the two of questions 2 and 3
        // are missed, and 5 wrong fall in [5, 6) of quiz1's bounds.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The counts and the mark travel as string extras, not numbers. Testname is the
        // preferences key under which row 0's best mark is kept.
        assertEquals("5", result.getStringExtra("Wrong"));
        assertEquals("12", result.getStringExtra("Total"));
        assertEquals("3-", result.getStringExtra("Mark"));
        assertEquals("com.am.GrammarTest0", result.getStringExtra("Testname"));
        // The quiz finishes itself, so going back from the result screen does not return to it.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheTest() {
        QuestionActivity quiz = openTest(0);
        quiz.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.areyousure), shadowOf(dialog).getMessage().toString());
        // The negative button keeps the user on the question, so no intent is recorded.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog buttons deliver their clicks through a message on the main looper, so the
        // positive listener runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuizMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
