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

    public void openBaiduMapDirection(@NonNull LocationPoint from, @NonNull LocationPoint to, Context context) {
        Intent intent = null;
        try {
            // Addresses are joined in without encoding, so characters such as | or & in a name
            // would change the URI.
            intent = Intent.parseUri("intent://map/direction?" +
                    "origin=latlng:" + from.latitude + "," + from.longitude + "|name:" + from.address +
                    "&destination=latlng:" + to.latitude + "," + to.longitude
                    + "|name:" + to.address + "&mode=driving" + "&src=" + context.getPackageName() +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.URI_INTENT_SCHEME);
            // A null resolve means the Baidu Map app is not installed.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                //没有安装百度地图的话，就跳转应用商店，用户点击安装
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                // Started without checking for a store app, so a device with no market handler
                // will throw here.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private static class SingletonHolder {
        private static MapNavigator instance = new MapNavigator();
    }
}
