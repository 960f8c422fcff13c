/*
 * Receives verification events from VerifyManager, which delivers each of them on the main thread.
 */
package com.chuanglan.cllc.verify;

public abstract interface VerifyListener {
    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onError(int code, String message);

    public abstract void onStep(int num);

    public abstract void onResult(int code, String message);

    public abstract void onDetected(int code, int index, com.chuanglan.cllc.model.DetectImage[] images);
}
