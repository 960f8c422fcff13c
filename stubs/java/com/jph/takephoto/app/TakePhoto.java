/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.app.TakePhoto, written from its callers:
 * picks a photo from the gallery (onPickFromGallery) or the camera (onPickFromCapture) and tells
 * the listener its path (takeSuccess) or what failed (takeFail). See PhotoSource for what a pick
 * hands back here.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;

public interface TakePhoto {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    TakePhoto onEnableCompress(CompressConfig config, boolean showProgress);

    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        /** The picked photo's file path. */
        void takeSuccess(String path);

        void takeFail(String message);

        /** No pick here is ever cancelled. */
        default void takeCancel() {
        }
    }
}
