// Stand-in for the ad library's banner: start() shows a plain grey placeholder in the ad place,
// stop() takes it away. Nothing is fetched.
package com.am.adlib.ads.banner;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ITAd {
    private final ViewGroup mAdPlace;

    public ITAd(ViewGroup adPlace) {
        mAdPlace = adPlace;
    }

    public void start() {
        TextView banner = new TextView(mAdPlace.getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        mAdPlace.addView(banner);
    }

    public void stop() {
        mAdPlace.removeAllViews();
    }
}
