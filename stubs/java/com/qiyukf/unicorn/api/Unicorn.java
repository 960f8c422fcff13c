// Stands in for the Qiyu customer-service SDK's Unicorn. Plain stand-in: the customer-service
// service can't be had here; init keeps the options and the service counts as available once
// initialized, and opening a chat shows nothing.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static YSFOptions options;

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
        return true;
    }

    public static boolean isServiceAvailable() {
        return options != null;
    }

    public static void logout() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
