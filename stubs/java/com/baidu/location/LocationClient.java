// Stands in for the Baidu location SDK's LocationClient. Plain stand-in: no position service can
// be had here. Each start() reports one GPS fix on the main looper at the position in the system
// property "location.point" ("latitude,longitude"), by default the app's own default point
// (30.663938, 104.07186, as in VolleyApplication); the city is the property "location.city"
// (default empty).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored in this stub, whereas Baidu's client takes its scan span, coordinate
     * type and mode from it.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation fix = currentFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    static BDLocation currentFix() {
        String[] point = System.getProperty("location.point", "30.663938,104.07186").split(",");
        return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(point[0].trim()),
                Double.parseDouble(point[1].trim()), System.getProperty("location.city", ""));
    }
}
