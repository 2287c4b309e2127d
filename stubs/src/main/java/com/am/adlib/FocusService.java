// Stand-in for the ad library's service: it can be bound and does nothing else.
package com.am.adlib;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class FocusService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
