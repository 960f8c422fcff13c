// Stands in for the Baidu search SDK's PoiSearch. Plain stand-in with no network: a city search
// answers, on the main looper, with one place named by the keyword it is given, its address the
// city and keyword, at the position in the system property "location.point" (default the app's
// default point 30.663938,104.07186); an empty keyword finds nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Every place is put at location.point here, whatever the city, and pageNum is ignored,
     * whereas Baidu's searches its server.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        PoiInfo place = null;
        if (option.keyword != null && !option.keyword.trim().isEmpty()) {
            String[] point = System.getProperty("location.point", "30.663938,104.07186").split(",");
            place = new PoiInfo();
            place.name = option.keyword.trim();
            place.address = (option.city != null ? option.city : "") + place.name;
            place.location = new LatLng(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
        }
        final PoiResult result = new PoiResult(place != null ? Collections.singletonList(place) : null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
