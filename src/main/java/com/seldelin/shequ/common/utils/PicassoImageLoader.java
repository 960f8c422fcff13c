/*
 * Adapts Picasso to the Unicorn image-loader interface. loadImage fetches each image with a
 * blocking Picasso get on a private fixed thread pool, then posts success or failure to the
 * listener on the main thread. loadImageSync always returns null.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicassoImageLoader implements UnicornImageLoader {
    /**
     * The application context is kept, so the loader holds no activity.
     */
    private Context appContext;
    private Handler mainHandler;

    // CPU核数，用于确定线程池大小
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private ExecutorService executor;

    public PicassoImageLoader(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // Thread count is cores + 1; for example, 4 cores give 5 worker threads.
        executor = Executors.newFixedThreadPool(cpuCount + 1);
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String url, int width, int height) {
        // synchronous load image is not supported currently
        return null;
    }

    @Override
    public void loadImage(final String url, final int width, final int height, final ImageLoaderListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // RGB_565 uses 2 bytes per pixel and has no alpha channel, half the size of
                // ARGB_8888.
                RequestCreator requestCreator = Picasso.with(appContext).load(url).config(Bitmap.Config.RGB_565);
                // Images are resized and centre-cropped only when both sizes are positive.
                // Otherwise they load at full size.
                if (width > 0 && height > 0) {
                    requestCreator = requestCreator.resize(width, height).centerCrop();
                }

                Bitmap bitmap = null;
                try {
                    // get blocks the worker thread until the image arrives. Picasso does not allow
                    // get on the main thread, so it runs here on the executor.
                    bitmap = requestCreator.get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // With a null listener the image is still fetched, but no one is told the result.
                if (listener != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        final Bitmap finalBitmap = bitmap;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadComplete(finalBitmap);
                            }
                        });
                    } else {
                        // An IOException, a null bitmap and a recycled bitmap all lead to
                        // onLoadFailed(null).
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadFailed(null);
                            }
                        });
                    }
                }
            }
        });
    }
}
