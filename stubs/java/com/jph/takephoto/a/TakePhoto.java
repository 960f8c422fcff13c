/*
 * Stand-in for the TakePhoto library's com.jph.takephoto.a.TakePhoto: the same picker as
 * com.jph.takephoto.app.TakePhoto under the library's other package name, with takeCancel (k).
 */
package com.jph.takephoto.a;

import com.jph.takephoto.compress.CompressConfig;

public interface TakePhoto extends com.jph.takephoto.app.TakePhoto {
    TakePhoto onEnableCompress(CompressConfig config, boolean showProgress);

    interface TakeResultListener extends com.jph.takephoto.app.TakePhoto.TakeResultListener {
        /** The shrunk takeCancel; no pick here is ever cancelled. */
        default void k() {
        }
    }
}
