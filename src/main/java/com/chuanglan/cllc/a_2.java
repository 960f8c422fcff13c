/*
 * Eagerly created singleton whose init call passes the context, app id, app key and callback
 * straight to FaceDetectManager's shared instance.
 */
package com.chuanglan.cllc;

import android.content.Context;

/**
 * 人脸检测入口（短名），即 FaceDetectManager 单例：a() 取实例，a(...) 初始化
 */
public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void a(Context context, String appId, String appKey, com.chuanglan.cllc.c.a_2 callback) {
        FaceDetectManager.getInstance().init(context, appId, appKey, callback);
    }
}
