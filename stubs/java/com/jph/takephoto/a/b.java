/*
 * Stand-in for the TakePhoto library's TakePhotoImpl under its shrunk name com.jph.takephoto.a.b:
 * the picker of com.jph.takephoto.app.TakePhotoImpl behind the shrunk names of a_2.
 */
package com.jph.takephoto.a;

import android.app.Activity;
import android.content.Intent;

import com.jph.takephoto.compress.CompressConfig;

public class b extends com.jph.takephoto.app.TakePhotoImpl implements a_2 {
    public b(Activity activity, a_2.a_3 listener) {
        super(activity, listener);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public a_2 a(CompressConfig config, boolean showProgress) {
        onEnableCompress(config, showProgress);
        return this;
    }
}
