/*
 * Stand-in for the TakePhoto library's TakePhotoImpl under its shrunk name com.jph.takephoto.a.b,
 * written from its callers: an a_2 for an activity; picks go through PhotoSource.
 */
package com.jph.takephoto.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.app.PhotoSource;
import com.jph.takephoto.compress.CompressConfig;

public class b implements a_2 {
    private final Activity activity;
    private final a_2.a_3 listener;
    private CompressConfig config;

    public b(Activity activity, a_2.a_3 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void a(Bundle savedInstanceState) {
    }

    public void b(Bundle outState) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public a_2 a(CompressConfig config, boolean showProgress) {
        this.config = config;
        return this;
    }

    public void a() {
        a((Uri) null);
    }

    public void a(Uri outPutUri) {
        PhotoSource.pick(activity, outPutUri, config, new PhotoSource.Result() {
            public void success(String path) {
                listener.a(path);
            }

            public void failure(String message) {
                listener.b(message);
            }
        });
    }
}
