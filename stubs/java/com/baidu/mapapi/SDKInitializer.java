// Stands in for the Baidu map SDK's SDKInitializer. Plain stand-in: the map service can't be had
// here, so initializing does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing in this stub, whereas Baidu's must run before any MapView is made.
     */
    public static void initialize(Context context) {
    }
}
