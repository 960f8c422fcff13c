/*
 * Part of the stand-in for Glide (com.bumptech.glide), written from its callers: one load, with
 * placeholder, error image, centerCrop, transformations, asBitmap and into (an ImageView or a
 * target). An http(s) URL goes to the address in the system property backend.url when it is set,
 * with its own path and query and its host in the X-Original-Host header, as the Volley stand-in
 * routes requests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GenericRequestBuilder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Object model;
    private int placeholder, error;
    private boolean centerCrop;
    private BitmapTransformation[] transforms = new BitmapTransformation[0];

    GenericRequestBuilder(Context context, Object model) {
        // The application context is kept and no lifecycle is watched, so a load goes on after its
        // activity stops, unlike Glide, which pauses and clears loads started with an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.model = model;
    }

    public GenericRequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public GenericRequestBuilder error(int resourceId) {
        error = resourceId;
        return this;
    }

    public GenericRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Loaded images are kept in memory only; the strategy is taken as is. */
    public GenericRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public GenericRequestBuilder transform(BitmapTransformation... transformations) {
        transforms = transformations;
        return this;
    }

    /** The result is a Bitmap, as every load here is. */
    public GenericRequestBuilder asBitmap() {
        return this;
    }

    public void into(final ImageView view) {
        Glide.PENDING.put(view, this);
        // centerCrop only sets the view's scale type: the bitmap is not cropped and the cache key
        // does not change, while Glide crops the bitmap as a transformation.
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (placeholder != 0) view.setImageResource(placeholder);
        if (model instanceof Integer && transforms.length == 0) {
            view.setImageDrawable(context.getDrawable((Integer) model));
            return;
        }
        // The view's size is read at once, which is 0 before layout, and then each transformation
        // gets the bitmap's own size (see run); Glide instead waits until the view is measured.
        final int w = view.getWidth(), h = view.getHeight();
        run(w, h, new Result() {
            @Override
            public void done(Bitmap bitmap) {
                if (Glide.PENDING.get(view) != GenericRequestBuilder.this) return;
                Glide.PENDING.remove(view);
                if (bitmap != null) view.setImageBitmap(bitmap);
                else if (error != 0) view.setImageResource(error);
            }
        });
    }

    /** The target gets the bitmap when it is loaded. */
    public void into(final SimpleTarget<Bitmap> target) {
        run(target.width, target.height, new Result() {
            @Override
            public void done(Bitmap bitmap) {
                if (bitmap != null) target.onResourceReady(bitmap, null);
            }
        });
    }

    private interface Result {
        void done(Bitmap bitmap);
    }

    private String key(int w, int h) {
        StringBuilder key = new StringBuilder(String.valueOf(model)).append('@').append(w).append('x').append(h);
        for (BitmapTransformation t : transforms) key.append('|').append(t.getId());
        return key.toString();
    }

    private void run(final int w, final int h, final Result result) {
        final String key = key(w, h);
        Bitmap cached = Glide.CACHE.get(key);
        if (cached != null) {
            result.done(cached);
            return;
        }
        Glide.WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode();
                    for (BitmapTransformation t : transforms) {
                        if (bitmap == null) break;
                        bitmap = t.apply(bitmap, w > 0 ? w : bitmap.getWidth(), h > 0 ? h : bitmap.getHeight());
                    }
                    if (bitmap != null) Glide.CACHE.put(key, bitmap);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap out = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(out);
                    }
                });
            }
        });
    }

    private Bitmap decode() throws Exception {
        if (model instanceof Integer) return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        if (model instanceof File) return BitmapFactory.decodeFile(((File) model).getPath());
        String s = model == null ? "" : model.toString();
        if (s.isEmpty()) return null;
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection c = open(new URL(s));
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() / 100 == 2 ? BitmapFactory.decodeStream(in) : null;
            } finally {
                c.disconnect();
            }
        }
        if (s.startsWith("content:") || s.startsWith("android.resource:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(s))) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return BitmapFactory.decodeFile(s.startsWith("file://") ? Uri.parse(s).getPath() : s);
    }

    private static HttpURLConnection open(URL url) throws Exception {
        String backend = System.getProperty("backend.url");
        URL target = url;
        if (backend != null && !backend.isEmpty()) {
            String file = url.getFile();
            target = new URL(backend.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file));
        }
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        if (target != url) c.setRequestProperty("X-Original-Host", url.getHost());
        c.setConnectTimeout(10000);
        c.setReadTimeout(15000);
        return c;
    }
}
