/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.app.TakePhotoImpl, written from its
 * callers: a TakePhoto for an activity; picks go through PhotoSource.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.PhotoSource;
import com.jph.takephoto.compress.CompressConfig;

public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig config;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public TakePhoto onEnableCompress(CompressConfig config, boolean showProgress) {
        this.config = config;
        return this;
    }

    public void onPickFromGallery() {
        // The gallery is never opened: a gallery pick is a capture with no URI, so PhotoSource
        // writes its gray PNG to the app's cache directory.
        onPickFromCapture(null);
    }

    public void onPickFromCapture(Uri outPutUri) {
        PhotoSource.pick(activity, outPutUri, config, new PhotoSource.Result() {
            public void success(String path) {
                listener.takeSuccess(path);
            }

            public void failure(String message) {
                listener.takeFail(message);
            }
        });
    }
}
