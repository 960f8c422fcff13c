/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.a.TakePhotoImpl: the picker of
 * com.jph.takephoto.app.TakePhotoImpl under the library's other package name.
 */
package com.jph.takephoto.a;

import android.app.Activity;

import com.jph.takephoto.compress.CompressConfig;

public class TakePhotoImpl extends com.jph.takephoto.app.TakePhotoImpl implements TakePhoto {
    public TakePhotoImpl(Activity activity, TakePhoto.TakeResultListener listener) {
        super(activity, listener);
    }

    public TakePhoto onEnableCompress(CompressConfig config, boolean showProgress) {
        super.onEnableCompress(config, showProgress);
        return this;
    }
}
