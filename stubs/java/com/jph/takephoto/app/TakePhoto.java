/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.app.TakePhoto, written from its callers:
 * picks a photo from the gallery (a()) or the camera (a(Uri), onPickFromCapture) and tells the
 * listener its path (a) or what failed (b). See PhotoSource for what a pick hands back here.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;

public interface TakePhoto {
    /** The shrunk onCreate(savedInstanceState). */
    void a(Bundle savedInstanceState);

    /** The shrunk onSaveInstanceState. */
    void b(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    TakePhoto onEnableCompress(CompressConfig config, boolean showProgress);

    /** The shrunk onPickFromGallery. */
    void a();

    /** The shrunk onPickFromCapture. */
    void a(Uri outPutUri);

    void onPickFromCapture(Uri outPutUri);

    interface TakeResultListener {
        /** The shrunk takeSuccess: the picked photo's file path. */
        void a(String path);

        /** The shrunk takeFail. */
        void b(String message);

        /** The shrunk takeCancel; no pick here is ever cancelled. */
        default void k() {
        }
    }
}
