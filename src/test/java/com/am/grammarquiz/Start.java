/*
 * Runs the Start test from a plain main method so the app can be tried from the command line. The
 * test builds the menu from the package's launch intent, then walks its window's view tree and
 * prints the text of every shown TextView in layout order.
 */
package com.am.grammarquiz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app under Robolectric as the launcher does and prints the menu's texts.
 * Run with mvn -q test-compile exec:java.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * The exit status is 0 only when the test in Start passed, and 1 otherwise.
     */
    public static void main(String[] args) {
        // Robolectric's main-looper and SharedPreferences threads outlive the run, so it ends here.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.am.grammarquiz");
        Activity menu = Robolectric.buildActivity(QuizMainActivity.class, launch).setup().get();
        print(menu.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown() requires the view and all its ancestors to be visible, so text inside hidden
        // parts is skipped. Children are printed depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
