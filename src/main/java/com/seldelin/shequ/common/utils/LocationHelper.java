/*
 * A process-wide singleton that gets a position from the Baidu location client, reverse-geocodes
 * it, and passes a LocationPoint to every waiting callback, with the first POI's name as the
 * address. addListener and addTemporaryListener register callbacks and start the client if it is
 * stopped. LocationReceiver sends GPS and network fixes to the GeoCoder, whose answer arrives in
 * onGetReverseGeoCodeResult. On success the client stops and both lists are cleared. Each failure
 * goes through stopOrRetry, which notifies the callbacks, drops the temporary ones, and stops
 * after the third failure.
 */
package com.seldelin.shequ.common.utils;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.model.LocationPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位及反向地理编码
 */
public class LocationHelper implements OnGetGeoCoderResultListener {

    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Counts failures since the last start of the client. startLocating resets it to 0.
     */
    private int retryCount = 0;

    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * pendingListeners holds every callback waiting for a result. requestedListeners is the
     * temporary subset, which is removed after its first failure.
     */
    private List<LocationCallback> pendingListeners;
    private List<LocationCallback> requestedListeners;

    private LocationHelper() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // Built on the application context, so the singleton holds no activity.
        locationClient = new LocationClient(VolleyApplication.getAppContext());
        locationClient.registerLocationListener(new LocationReceiver());

        pendingListeners = new ArrayList<>();
        requestedListeners = new ArrayList<>();
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a result whose first POI has a non-empty name counts as success. Anything else goes
        // down the failure path.
        if (result != null && result.getPoiList() != null && !result.getPoiList().isEmpty() && result.getPoiList().get(0) != null && result.getPoiList().get(0).name != null && !result.getPoiList().get(0).name.equals("")) {
            Log.d(TAG, "---位置-->>经度 = " + result.getPoiList().get(0).location.latitude + "\t纬度 = " + result.getPoiList().get(0).location.longitude + "\t地址 = " + result.getPoiList().get(0).name);
            // Stopping the client ends the 5-second periodic fixes, so no later fix starts another
            // geocode for callbacks that are already served.
            locationClient.stop();
            // The point uses the POI's coordinates, not the raw fix that was sent to the geocoder.
            LocationPoint locationPoint = new LocationPoint(result.getPoiList().get(0).location.latitude, result.getPoiList().get(0).location.longitude);
            locationPoint.address = result.getPoiList().get(0).name;
            notifyListeners(locationPoint);
        } else {
            Log.d(TAG, "定位失败");
            stopOrRetry();
        }
    }

    private void notifyListeners(LocationPoint locationPoint) {
        if (pendingListeners != null && !pendingListeners.isEmpty())
            for (LocationCallback l : pendingListeners) {
                l.onLocated(locationPoint);
            }

        // After one success every callback is dropped, so a caller that wants another fix must
        // register again.
        clearListeners();
    }

    private void startLocating() {
        // While the client is running, a second registration joins the current request and does
        // not reset the options or retryCount.
        if (!locationClient.isStarted()) {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // With a 5000 ms scan span the client keeps reporting every 5 s until it is stopped,
            // and each report drives the next retry.
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            retryCount = 0;
            locationClient.setLocOption(option);
            locationClient.start();
        }
    }

    private void stopOrRetry() {
        // Every pending callback, permanent ones included, gets onLocationFailed on each failure.
        // Temporary callbacks are then removed, so each hears about a failure only once.
        if (pendingListeners != null && !pendingListeners.isEmpty()) {
            for (LocationCallback l : pendingListeners) {
                l.onLocationFailed();
            }
            if (requestedListeners != null && !requestedListeners.isEmpty()) {
                for (LocationCallback l : requestedListeners) {
                    pendingListeners.remove(l);
                }
                requestedListeners.clear();
            }
        }
        // retryCount only increases when permanent callbacks remain. Example with one permanent
        // callback: failures 1 and 2 raise it to 1 and 2 and return, leaving the client running.
        // Failure 3 raises it to 3, so the client stops and the lists are cleared. With no
        // callbacks left, the first failure stops the client at once.
        if (pendingListeners != null && !pendingListeners.isEmpty() && ++retryCount < 3)
            return;
        locationClient.stop();
        clearListeners();
    }

    private void clearListeners() {
        if (pendingListeners != null)
            pendingListeners.clear();
        if (requestedListeners != null)
            requestedListeners.clear();
    }

    public void addListener(LocationCallback l) {
        // Duplicates are found with equals and ignored. A callback that is already pending cannot
        // switch between permanent and temporary.
        if (l != null && !pendingListeners.contains(l)) {
            pendingListeners.add(l);
            startLocating();
        }
    }

    public void addTemporaryListener(LocationCallback l) {
        if (l != null && !pendingListeners.contains(l)) {
            pendingListeners.add(l);
            requestedListeners.add(l);
            startLocating();
        }
    }

    public interface LocationCallback {
        void onLocated(LocationPoint locationPoint);

        void onLocationFailed();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS and network fixes are geocoded. Any other location type, or a null
            // location, counts as a failure.
            if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            } else {
                stopOrRetry();
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialisation makes sure this happens once.
         */
        private static LocationHelper instance = new LocationHelper();
    }
}
