// Stands in for the Qiyu customer-service SDK's UnicornImageLoader: the image loader the app
// hands to the SDK.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String url, int width, int height);

    void loadImage(String url, int width, int height, ImageLoaderListener listener);
}
