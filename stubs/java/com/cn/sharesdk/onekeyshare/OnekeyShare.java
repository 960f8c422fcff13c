// Stands in for ShareSDK's OnekeyShare share panel. Plain stand-in: no share service can be had
// here, so show() shares nothing; it keeps what is to be shared (lastShown(): the last panel shown).
package com.cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private static Map<String, String> lastShown;
    private final Map<String, String> params = new HashMap<>();

    public static Map<String, String> lastShown() {
        return lastShown;
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        // Opens no panel, unlike ShareSDK; keeps the live map, so later setters still change
        // lastShown().
        lastShown = params;
    }
}
