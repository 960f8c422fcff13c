/*
 * Stand-in for xUtils' com.lidroid.xutils.BitmapUtils, written from its callers: shows an image from
 * a URL or file path in an ImageView, with a loading and a failure image. The image is fetched and
 * decoded on a worker thread and shown on the main thread; HTTP follows the backend routing of
 * HttpUtils (system property backend.url, original host in X-Original-Host).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);
    /**
     * The cache is in memory only, 8 MB for each BitmapUtils; xUtils also keeps fetched images in
     * a disk cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URI each ImageView waits for, so that a reused view shows only its latest image. */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private final Context context;
    private Drawable loading, failed;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        loading = drawable;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        return configDefaultLoadingImage(context.getDrawable(resId));
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        failed = drawable;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return configDefaultLoadFailedImage(context.getDrawable(resId));
    }

    public void display(ImageView view, String uri) {
        display(view, uri, null);
    }

    /**
     * config is ignored here, so its own loading and failure images and its size have no effect,
     * unlike in xUtils.
     */
    public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
        final Drawable onFailure = failed;
        pending.put(view, uri == null ? "" : uri);
        Bitmap cached = uri == null ? null : cache.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loading != null) view.setImageDrawable(loading);
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(uri);
                } catch (Exception ignored) {
                }
                if (bitmap != null) cache.put(uri, bitmap);
                final Bitmap out = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!String.valueOf(uri).equals(String.valueOf(pending.get(view)))) return;
                        pending.remove(view);
                        if (out != null) view.setImageBitmap(out);
                        else if (onFailure != null) view.setImageDrawable(onFailure);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String uri) throws Exception {
        if (uri == null || uri.isEmpty()) return null;
        // Files and responses are decoded at full size; xUtils samples them down to the view's
        // size or the configured size.
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) return BitmapFactory.decodeFile(uri);
        URL original = new URL(uri), target = original;
        String backend = System.getProperty("backend.url");
        if (backend != null && !backend.isEmpty())
            target = new URL(backend.replaceAll("/+$", "") + (original.getFile().isEmpty() ? "/" : original.getFile()));
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        if (target != original) c.setRequestProperty("X-Original-Host", original.getHost());
        c.setConnectTimeout(10000);
        c.setReadTimeout(15000);
        try (InputStream in = c.getInputStream()) {
            return c.getResponseCode() / 100 == 2 ? BitmapFactory.decodeStream(in) : null;
        } finally {
            c.disconnect();
        }
    }
}
