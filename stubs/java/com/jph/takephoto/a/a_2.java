/*
 * Stand-in for the TakePhoto library's TakePhoto under its shrunk name com.jph.takephoto.a.a_2,
 * written from its callers; a_3 is its result listener (takeSuccess a, takeFail b). See PhotoSource for what a pick hands back.
 */
package com.jph.takephoto.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;

public interface a_2 {
    /** The shrunk onCreate(savedInstanceState). */
    void a(Bundle savedInstanceState);

    /** The shrunk onSaveInstanceState. */
    void b(Bundle outState);

    /** The shrunk onActivityResult. */
    void a(int requestCode, int resultCode, Intent data);

    /** The shrunk onEnableCompress. */
    a_2 a(CompressConfig config, boolean showProgress);

    /** The shrunk onPickFromGallery. */
    void a();

    /** The shrunk onPickFromCapture. */
    void a(Uri outPutUri);

    interface a_3 extends com.jph.takephoto.app.TakePhoto.TakeResultListener {
        /** The shrunk takeCancel; no pick here is ever cancelled. */
        default void k() {
        }
    }
}
