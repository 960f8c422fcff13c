/*
 * Part of the stand-in for the TakePhoto library (com.jph.takephoto): picking from the gallery or
 * the camera is the device's part, which this host hasn't got. A pick hands back a small PNG,
 * within the CompressConfig limits, written to the capture URI's file or the app's cache, so that
 * the code can read it; the listener hears of it on the main thread.
 */
package com.jph.takephoto.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class PhotoSource {
    public interface Result {
        void success(String path);

        void failure(String message);
    }

    private PhotoSource() {
    }

    public static void pick(final Context context, final Uri target, CompressConfig config, final Result result) {
        String path = null, error = null;
        try {
            File file = target != null && "file".equals(target.getScheme()) ? new File(target.getPath())
                    : new File(context.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".png");
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // Unlike a real pick, this makes a grey square of at most 64 pixels a side; a maxPixel
            // of 0 or less makes createBitmap throw and ends in failure.
            int side = Math.min(64, config == null ? 64 : config.getMaxPixel());
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            try (OutputStream out = target != null && !"file".equals(target.getScheme())
                    ? context.getContentResolver().openOutputStream(target) : new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            path = file.getPath();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        final String p = path, m = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (p != null) result.success(p);
                else result.failure(m);
            }
        });
    }
}
