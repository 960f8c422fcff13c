/*
 * Stand-in for Glide's com.bumptech.glide.Glide, written from its callers: Glide.with(context)
 * starts a load of a URL, file path, File, Uri or drawable resource into an ImageView
 * or a target. The loads run for real: fetched on worker threads (HTTP follows the backend routing
 * of GenericRequestBuilder), decoded, transformed, kept in a memory cache and shown on the main thread.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Glide {
    static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The load each ImageView waits for, so that a reused view shows only its latest load. */
    static final Map<ImageView, GenericRequestBuilder> PENDING = new WeakHashMap<ImageView, GenericRequestBuilder>();
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-load");
            t.setDaemon(true);
            return t;
        }
    });

    final Context context;

    Glide(Context context) {
        this.context = context;
    }

    /**
     * Every call makes a new Glide here, while the library's with() returns a RequestManager.
     */
    public static Glide with(Context context) {
        return new Glide(context);
    }

    public GenericRequestBuilder load(String url) {
        return new GenericRequestBuilder(context, url);
    }

    public GenericRequestBuilder load(Integer resourceId) {
        return new GenericRequestBuilder(context, resourceId);
    }

    public GenericRequestBuilder load(File file) {
        return new GenericRequestBuilder(context, file);
    }
}
