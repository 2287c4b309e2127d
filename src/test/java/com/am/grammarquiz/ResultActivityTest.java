/*
 * Checks the result screen when it is opened with the extras QuestionActivity sends. The tests
 * cover the score line, the mark revealed after a delay, and the best mark kept in default shared
 * preferences under the Testname key and shown again on a later menu. They also check where the
 * three buttons lead.
 */
package com.am.grammarquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the menu reads, so a mark written by the result
     * screen shows up on a menu built afterwards.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The result screen as QuestionActivity opens it. */
    private Activity result(String wrong, String mark) {
        Intent intent = new Intent(app, ResultActivity.class).putExtra("Wrong", wrong).putExtra("Total", "12")
                .putExtra("Mark", mark).putExtra("Testname", "com.am.GrammarTest1");
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheScoreRevealsTheMarkAndKeepsTheBestOne() throws InterruptedException {
        prefs.edit().putString("com.am.GrammarTest1", "4").commit();
        Activity worse = result("5", "3-");
        // With Wrong 5 of Total 12 the line reads 7 out of 12, which is total minus wrong.
        assertEquals("7 " + app.getString(R.string.out_of) + " 12",
                ((TextView) worse.findViewById(R.id.results)).getText().toString());
        TextView mark = (TextView) worse.findViewById(R.id.mark);
        // The mark starts invisible and appears only after the delayed reveal, which the 1200 ms
        // sleep and the looper idle let run.
        assertEquals(View.INVISIBLE, mark.getVisibility());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("3-", mark.getText().toString());
        // The stored 4 ranks above the new 3-, so it stays. The later 5- ranks above 4 and
        // replaces it.
        assertEquals("4", prefs.getString("com.am.GrammarTest1", ""));

        result("1", "5-");
        assertEquals("5-", prefs.getString("com.am.GrammarTest1", ""));
        Activity menu = Robolectric.setupActivity(QuizMainActivity.class);
        View row = ((ViewGroup) menu.findViewById(R.id.testList)).getChildAt(1);
        assertEquals("5-", ((TextView) row.findViewById(R.id.bestScore)).getText().toString());
    }

    @Test
    public void buttonsOpenTheStorePagesAndTheMenu() {
        Activity screen = result("0", "5");
        screen.findViewById(R.id.feedbackbutton).performClick();
        // The store links are recorded without any store installed, because activity checking is
        // off by default.
        assertEquals(Uri.parse("market://details?id=com.am.grammarquiz"), shadowOf(app).getNextStartedActivity().getData());
        screen.findViewById(R.id.accentbutton).performClick();
        assertEquals(Uri.parse("market://details?id=com.am.wordaccent"), shadowOf(app).getNextStartedActivity().getData());
        screen.findViewById(R.id.onemoretest).performClick();
        assertEquals(QuizMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
