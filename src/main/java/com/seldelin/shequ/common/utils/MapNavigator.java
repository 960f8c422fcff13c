/*
 * Opens driving directions between two points in the Baidu Maps app through an intent URI. If the
 * app is not installed, it opens the app's store page instead. getInstance returns one shared
 * instance that holds no state.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.seldelin.shequ.model.LocationPoint;

import java.net.URISyntaxException;

public class MapNavigator {

    public static MapNavigator getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Both points supply latitude, longitude and address. The app's own package name goes into the
     * src parameter.
     */
    public void openBaiduMapDirection(@NonNull LocationPoint from, @NonNull LocationPoint to, Context context) {
        Intent intent = null;
        try {
            // Addresses are encoded, so characters such as | or & in a name
            // do not change the URI.
            intent = Intent.parseUri("intent://map/direction?" +
                    "origin=latlng:" + from.latitude + "," + from.longitude + "|name:" + Uri.encode(from.address) +
                    "&destination=latlng:" + to.latitude + "," + to.longitude
                    + "|name:" + Uri.encode(to.address) + "&mode=driving" + "&src=" + context.getPackageName() +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.URI_INTENT_SCHEME);
            // resolveActivity confirms that an activity can handle the intent before starting it.
            // Without this check, startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                //没有安装百度地图的话，就跳转应用商店，用户点击安装
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                // Started only when a store app can handle the market link.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // If neither Baidu Maps nor a store app can handle its intent, the method returns
                // and nothing opens.
                if (it.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(it);
                }
            }
        } catch (URISyntaxException e) {
            // A URI that fails to parse is only logged, and nothing is opened.
            e.printStackTrace();
        }
    }

    private static class SingletonHolder {
        private static MapNavigator instance = new MapNavigator();
    }
}
