/*
 * Glide bitmap transformation that takes the largest centered square of the source image and
 * paints it as an anti-aliased circle. The output bitmap comes from the bitmap pool when one is
 * available and is handed back wrapped for that same pool. The requested outWidth and outHeight
 * are ignored.
 */
package com.brivetor.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

public class CropCircleTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The circle's diameter is the shorter side, so a 300x200 source gives a size of 200.
        int size = Math.min(source.getWidth(), source.getHeight());

        // These are offsets to the centered square, not dimensions. For 300x200 they are 50 and 0,
        // so the shader shifts left by 50.
        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap when one is available and allocates a new one otherwise.
        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (width != 0 || height != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A radius of size/2 centered at (r, r) makes the circle touch all four edges of the
        // square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wrapping the bitmap with the pool lets Glide reclaim it when the resource is released.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // The id is constant because the output depends on no constructor argument.
        return "CropCircleTransformation()";
    }
}
