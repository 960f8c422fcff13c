/*
 * A Glide transformation that redraws each bitmap at its own size, with corners rounded by a
 * radius given in dp. getId adds the rounded pixel radius, so different radii are cached apart.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float cornerRadius = 0;

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);
        // Converts dp to pixels with the system display density. For example, 8 dp at density 3.0
        // gives 24 px.
        cornerRadius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output is the same size as the source; outWidth and outHeight are not used.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The rounded rect covers the whole bitmap. The shader maps pixels one to one, and the
        // area outside each corner arc is not painted.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public String getId() {
        // For example, a 24 px radius gives the class name followed by "24". Radii that round to
        // the same pixel count share a cache key.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
