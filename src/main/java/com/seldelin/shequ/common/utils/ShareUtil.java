/*
 * Opens the share dialog of the ShareSDK one-key share kit with a single WeChat platform chosen in
 * advance, filled from a ShareContent.
 */
package com.seldelin.shequ.common.utils;

import android.app.Activity;

import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.seldelin.shequ.R;
import com.seldelin.shequ.model.ShareContent;

import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a link to WeChat, either to a chat or to the moments timeline.
 */
public class ShareUtil {

    public static void shareToWechat(Activity activity, ShareContent content, boolean toMoments) {
        // The SDK is initialised on every share, so no separate setup step is needed before
        // calling this.
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        // true picks the moments timeline, false picks a chat.
        oks.setPlatform(toMoments ? "WechatMoments" : "Wechat");
        oks.setTitle(content.getTitle());
        // The content URL serves as the title link, the shared link and the site link; the app
        // name serves as the site name.
        oks.setTitleUrl(content.getUrl());
        oks.setText(content.getContent());
        oks.setUrl(content.getUrl());
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(content.getUrl());
        oks.show(activity);
    }
}
