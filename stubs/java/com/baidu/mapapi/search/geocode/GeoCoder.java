// Stands in for the Baidu search SDK's GeoCoder. Plain stand-in with no network: a reverse lookup
// answers, on the main looper, with the point it is given as its address and as its one nearby
// place, named by its coordinates; the city is the system property "location.city" (default
// empty).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers in this stub with the given point, whereas Baidu's asks its server and can
     * answer with an error.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final PoiInfo place = new PoiInfo();
        place.location = option.location;
        place.name = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
        String city = System.getProperty("location.city", "");
        place.address = city + place.name;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place.address, city, Collections.singletonList(place));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
