/*
 * Adapts ResultCallback to one abstract method: onResult passes code and message unchanged to a.
 */
package com.chuanglan.cllc.c;

import com.chuanglan.cllc.verify.ResultCallback;

/**
 * 初始化结果回调（短名），即 ResultCallback：结果交给 a(code, msg)
 */
public abstract class a_2 implements ResultCallback {

    public abstract void a(int code, String msg);

    @Override
    public void onResult(int code, String message) {
        a(code, message);
    }
}
