/*
 * Glide transformation that redraws a bitmap through a clamped shader as a rounded rectangle inset
 * by a margin, optionally with square lower corners; the three constructor values also form its
 * cache id.
 */
package com.brivetor.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：radius 圆角半径，margin 四周留白，CornerPosition 指定哪些角是圆角
 */
public class RoundedCornerTransform extends BitmapTransformation {

    public enum CornerPosition {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerPosition position;

    /**
     * Rounds all four corners by default.
     */
    public RoundedCornerTransform(Context context, int radius, int margin) {
        this(context, radius, margin, CornerPosition.ALL);
    }

    public RoundedCornerTransform(Context context, int radius, int margin, CornerPosition position) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.position = position;
    }

    /**
     * The output keeps the source size and ignores outWidth and outHeight, reusing a pooled
     * ARGB_8888 bitmap when one is available. For a 200x100 source with margin 10 the shape spans
     * (10,10) to (190,90), and the shader maps source pixels to the same coordinates, so the inset
     * crops rather than scales.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (position == CornerPosition.TOP) {
            // 下半部分画成直角
            canvas.drawRect(new RectF(margin, rect.centerY(), width - margin, height - margin), paint);
        }
        return bitmap;
    }

    /**
     * Glide uses this id as the cache key, so every parameter that changes the output must appear
     * in it or different settings would share results.
     */
    @Override
    public String getId() {
        return "RoundedCornerTransform(radius=" + radius + ", margin=" + margin + ", position=" + position + ")";
    }
}
