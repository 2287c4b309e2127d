package com.am.grammarquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The result screen as QuestionActivity opens it. */
    private Intent resultIntent(String wrong, String mark) {
        return new Intent(app, ResultActivity.class).putExtra("Wrong", wrong).putExtra("Total", "12")
                .putExtra("Mark", mark).putExtra("Testname", "com.am.GrammarTest1");
    }

    private Activity result(String wrong, String mark) {
        return Robolectric.buildActivity(ResultActivity.class, resultIntent(wrong, mark)).setup().get();
    }

    @Test
    public void showsTheScoreRevealsTheMarkAndKeepsTheBestOne() throws InterruptedException {
        prefs.edit().putString("com.am.GrammarTest1", "4").commit();
        Activity worse = result("5", "3-");
        assertEquals("7 " + app.getString(R.string.out_of) + " 12",
                ((TextView) worse.findViewById(R.id.results)).getText().toString());
        TextView mark = (TextView) worse.findViewById(R.id.mark);
        assertEquals(View.INVISIBLE, mark.getVisibility());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("3-", mark.getText().toString());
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
        assertEquals(Uri.parse("market://details?id=com.am.grammarquiz"), shadowOf(app).getNextStartedActivity().getData());
        screen.findViewById(R.id.accentbutton).performClick();
        assertEquals(Uri.parse("market://details?id=com.am.wordaccent"), shadowOf(app).getNextStartedActivity().getData());
        screen.findViewById(R.id.onemoretest).performClick();
        assertEquals(QuizMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedQuestionAndResultScreensEndTheirTimerThreads() throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Intent quiz = new Intent(app, QuestionActivity.class).putExtra("Jsonname", "quiz1.json")
                .putExtra("Testname", "com.am.GrammarTest0");
        Robolectric.buildActivity(QuestionActivity.class, quiz).setup().pause().stop().destroy();
        Robolectric.buildActivity(ResultActivity.class, resultIntent("0", "5")).setup().pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
