// Stands in for ShareSDK's framework entry. Plain stand-in: no share service can be had here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
