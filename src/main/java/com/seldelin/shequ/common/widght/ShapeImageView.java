/*
 * Draws the image normally, then optionally paints a shadow ring over it. For shape type 1 or 2 it
 * then cuts everything to a rounded rectangle by compositing a mask. onLayout prepares the shapes
 * and the shadow bitmap from the view size, and onDraw uses them, so nothing is masked or shadowed
 * before the first layout. The view runs on a hardware layer so that the masking affects only its
 * own pixels.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seldelin.shequ.R;

import java.util.Arrays;

/**
 * 异形ImageView
 * <p/>
 * 支持三种形状
 * 0 不支持
 * 1 圆角
 * 2 圆形
 * 支持外部阴影
 * <p/>
 */
public class ShapeImageView extends ImageView {

    private Paint maskPaint;
    private Paint shadowPaint;
    private Shape shape;
    private Shape shadowShape;
    private Bitmap shadowBitmap;

    private int shapeType = 0; // 形状，none
    private int shadowColor = 0x26000000; // 阴影颜色
    private float cornerRadius = 0; // 圆角半径
    private float shadowWidth = 0; // 阴影宽度


    public ShapeImageView(Context context) {

        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    private Bitmap createShadowBitmap(int width, int height) {

        // A new view-sized bitmap filled with shadowColor is made on each layout where the shadow
        // width is positive.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(shadowColor);

        canvas.drawRect(new RectF(0, 0, width, height), paint);

        return bitmap;
    }

    /**
     * 初始化控件属性
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {

        // Gives the DST_IN and DST_OUT modes in onDraw an offscreen buffer that holds only this
        // view.
        if (Build.VERSION.SDK_INT >= 11) {
            // 使用硬件加速层
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
            // Read by raw index 0 to 3. shadowColor keeps its field default when the attribute is
            // absent.
            shapeType = a.getInt(0, 0);
            cornerRadius = a.getDimension(1, 0);
            shadowWidth = a.getDimension(2, 0);
            shadowColor = a.getColor(3, shadowColor);
            a.recycle();
        }
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFF000000);
        // DST_IN keeps existing pixels only where the opaque mask shape is drawn, so everything
        // outside the shape turns transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (shadowWidth > 0 && shadowShape != null && shadowBitmap != null) {

            // The shadow bitmap fills the layer, then a shape inset by shadowWidth is cut out with
            // DST_OUT, leaving a ring. A 100 by 100 view with width 5 keeps a 5 px border around a
            // removed 90 by 90 shape. Resetting the mode lets the next frame draw the bitmap
            // normally.
            final int re = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(shadowBitmap, 0, 0, shadowPaint);
            canvas.translate(shadowWidth, shadowWidth);
            shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            shadowShape.draw(canvas, shadowPaint);
            shadowPaint.setXfermode(null);
            canvas.restoreToCount(re);
        }

        // Type 0, or any value other than 1 and 2, leaves the image unmasked.
        switch (shapeType) {

            case 1: // 圆角
            case 2: // 圆形
                if (shape != null) {
                    shape.draw(canvas, maskPaint);
                }
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (changed) {

            // Half the shorter side makes a circle, for example 40 for a 120 by 80 view.
            if (shapeType == 2) {
                // 圆形。计算圆角半径
                cornerRadius = Math.min(getWidth(), getHeight()) / 2f;
            }
        }
        // Built once, with the radius current at the first layout. Later layouts resize the shapes
        // but keep their corner radii.
        if (shape == null) {
            // 根据形状类型和圆角半径创建形状

            float[] cornerRadii = new float[8];
            Arrays.fill(cornerRadii, cornerRadius);
            shape = new RoundRectShape(cornerRadii, null, null);
            shadowShape = new RoundRectShape(cornerRadii, null, null);
        }
        shape.resize(getWidth(), getHeight());
        if (shadowWidth > 0 && getWidth() > 0 && getHeight() > 0) {

            shadowBitmap = createShadowBitmap(getWidth(), getHeight());
            // The shadow shape is shrunk by shadowWidth on each side to match the translate in
            // onDraw.
            shadowShape.resize(getWidth() - shadowWidth * 2, getHeight() - shadowWidth * 2);
        }
    }
}
