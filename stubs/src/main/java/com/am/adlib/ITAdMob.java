// Stand-in for the ad library: no network and no real ads, only a plain placeholder banner.
package com.am.adlib;

import android.app.Activity;
import android.view.ViewGroup;

import com.am.adlib.ads.banner.ITAd;

public class ITAdMob {
    private ITAdMob() {
    }

    public static ITAdMob start(Activity activity) {
        return new ITAdMob();
    }

    public ITAd loadITAd(ViewGroup adPlace) {
        return new ITAd(adPlace);
    }
}
