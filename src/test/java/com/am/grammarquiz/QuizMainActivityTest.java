/*
 * Checks the menu screen: its four test rows and their stored best marks, and which row starts
 * which quiz. It also covers the ad service bound while the screen is started, the accent-app
 * button that falls back from the store to the web and then to a toast, back sending the user
 * home, and the settings item on all three screens. Each test builds its activity with Robolectric
 * and reads the intents recorded on the application shadow, because no real screen change happens.
 */
package com.am.grammarquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private View row(Activity menu, int i) {
        return ((LinearLayout) menu.findViewById(R.id.testList)).getChildAt(i);
    }

    /**
     * Takes the next recorded intent and checks that it targets QuestionActivity with the clicked
     * row's quiz file and preferences key. Row n maps to quiz(n+1).json and com.am.GrammarTest
     * followed by n, so row 3 gives quiz4.json and com.am.GrammarTest3.
     */
    private void assertStartsQuiz(String json, String testname) {
        Intent quiz = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(json, quiz.getStringExtra("Jsonname"));
        assertEquals(testname, quiz.getStringExtra("Testname"));
    }

    @Test
    public void menuShowsFourTestsWithStoredMarksAndBindsTheAdService() {
        // The mark is committed before the activity is built because the rows read their marks
        // during setup. Only row 2's key is set, so the other rows fall back to nomark.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.am.GrammarTest2", "4-").commit();
        ActivityController<QuizMainActivity> controller = Robolectric.buildActivity(QuizMainActivity.class).setup();
        Activity menu = controller.get();

        assertTrue(((TextView) menu.findViewById(R.id.startText)).getText().length() > 0);
        assertEquals(4, ((LinearLayout) menu.findViewById(R.id.testList)).getChildCount());
        for (int i = 0; i < 4; i++) {
            // The label is testNo followed directly by the 1-based row number, with no space
            // between them.
            assertEquals(app.getString(R.string.testNo) + (i + 1),
                    ((TextView) row(menu, i).findViewById(R.id.selectTest)).getText().toString());
            assertEquals(i == 2 ? "4-" : app.getString(R.string.nomark),
                    ((TextView) row(menu, i).findViewById(R.id.bestScore)).getText().toString());
        }
        // setup() binds exactly one service connection and stop() releases it, so the binding
        // lasts only while the screen is started.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        controller.stop();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void selectButtonStartsThatRowsTest() {
        Activity menu = Robolectric.setupActivity(QuizMainActivity.class);
        row(menu, 3).findViewById(R.id.selectTest).performClick();
        assertStartsQuiz("quiz4.json", "com.am.GrammarTest3");
    }

    @Test
    public void bestScoreStartsThatRowsTest() {
        Activity menu = Robolectric.setupActivity(QuizMainActivity.class);
        // The best-mark text is clickable too and opens the same test as the row's select button.
        row(menu, 1).findViewById(R.id.bestScore).performClick();
        assertStartsQuiz("quiz2.json", "com.am.GrammarTest1");
    }

    @Test
    public void accentTestTriesTheStoreThenTheWebElseShowsTheError() {
        Activity menu = Robolectric.setupActivity(QuizMainActivity.class);
        View accentTest = menu.findViewById(R.id.accenttest);
        // By default Robolectric records any started intent whether or not an app could handle it.
        // That shows the store URI is the one tried first.
        accentTest.performClick();
        assertEquals(Uri.parse("market://details?id=com.am.wordaccent"),
                shadowOf(app).getNextStartedActivity().getData());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. With neither a store nor a browser present, the menu starts
        // nothing and shows market_error as a toast.
        shadowOf(app).checkActivities(true);
        accentTest.performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.market_error), ShadowToast.getTextOfLatestToast());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.am.wordaccent"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered for an intent equal to the web one (same action and URI), so
        // only the web fallback resolves while the store intent still fails.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        accentTest.performClick();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void backOpensHomeInANewTask() {
        Activity menu = Robolectric.setupActivity(QuizMainActivity.class);
        menu.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Because getFlags is compared with assertEquals, NEW_TASK must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void everyScreenHasTheSettingsMenu() {
        // QuestionActivity gets only Jsonname here and must still set up without Testname.
        // ResultActivity gets the four extras QuestionActivity sends it.
        Intent quiz = new Intent(app, QuestionActivity.class).putExtra("Jsonname", "quiz1.json");
        Intent result = new Intent(app, ResultActivity.class).putExtra("Wrong", "0").putExtra("Total", "12")
                .putExtra("Mark", "5").putExtra("Testname", "com.am.GrammarTest0");
        Activity[] screens = {Robolectric.setupActivity(QuizMainActivity.class),
                Robolectric.buildActivity(QuestionActivity.class, quiz).setup().get(),
                Robolectric.buildActivity(ResultActivity.class, result).setup().get()};
        for (Activity screen : screens) {
            // RoboMenu is Robolectric's in-memory menu, so onCreateOptionsMenu can be called
            // directly and the inflated item looked up by id.
            RoboMenu menu = new RoboMenu(screen);
            assertTrue(screen.onCreateOptionsMenu(menu));
            assertNotNull(menu.findItem(R.id.menu_settings));
        }
    }
}
