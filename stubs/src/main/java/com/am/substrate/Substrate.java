// Stand-in for the substrate library, written for this project from its callers: it puts an
// activity's layout on the screen with a place for an ad below it.
package com.am.substrate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Substrate {
    private final View mAppScreen;
    private final ViewGroup mAdPlace;

    public Substrate(Activity activity, int layoutId) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mAppScreen = activity.getLayoutInflater().inflate(layoutId, root, false);
        root.addView(mAppScreen, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mAdPlace = new FrameLayout(activity);
        root.addView(mAdPlace, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
    }

    public View getAppScreen() {
        return mAppScreen;
    }

    public ViewGroup getAdPlace() {
        return mAdPlace;
    }
}
