package com.brivetor.handbook.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Clips its children to a page shape driven by curlFactor: positive values flip forward, negative
 * values flip backward. 0 and ±1 draw the page flat.
 */
public class PageCurlFrameLayout extends RelativeLayout implements CurlFactorListener {

    private PointF touchPoint = new PointF();
    private PointF cornerPoint = new PointF();
    private PointF curlPoint = new PointF();
    private PointF endPoint = new PointF();

    private Path frontPath, backPath;

    private Paint edgePaint, fillPaint;

    private float curlFactor;


    public PageCurlFrameLayout(Context context) {
        super(context);
        initPaints();
    }

    public PageCurlFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PageCurlFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Software layer on older API levels so that clipPath works
        if (Build.VERSION.SDK_INT < 18) {
          setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Edge paint
        edgePaint = new Paint();
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(3f);
        edgePaint.setColor(Color.BLACK);

        // Fill paint
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        // Paths
        frontPath = new Path();
        backPath = new Path();
    }


    /*
     * CurlFactorListener Implementation
     */

    @Override
    public void setCurlFactor(float curlFactor) {
        this.curlFactor = curlFactor;
        // Boolean flag: are we flipping forward or backward?
        boolean flipBackward = (curlFactor < 0);
        // If curlFactor is negative, that means we're flipping backward,
        // and our effective factor is (1.0 + curlFactor). Otherwise, we're going
        // forward and the effective factor is just curlFactor.
        float flipFactor = (curlFactor < 0 ? (1.0f + curlFactor) : curlFactor);

        // Get width and height
        int w = getWidth();
        // Before layout both sizes are 0, so every point collapses to the origin.
        int h = getHeight();

        // Calculate point A (x and y coords) - where the finger is
        touchPoint.x = w * flipFactor;
        touchPoint.y = h;

        // Calculate point C (x and y coords)
        if (touchPoint.x > w / 2) {
            cornerPoint.x = w;
            cornerPoint.y = h - (w - touchPoint.x) * h / touchPoint.x;
        } else {
            cornerPoint.x = 2 * touchPoint.x;
            cornerPoint.y = 0;
        }

        // Calculate alpha angle
        double angle = 2 * Math.atan((h - cornerPoint.y) / (cornerPoint.x - touchPoint.x));
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);

        // Calculate point B (x and y coords):
        // B.x = A.x + (w-A.x)*cos(alpha) and B.y = h - (w-A.x)*sin(alpha)
        curlPoint.x = (float) (touchPoint.x + (w - touchPoint.x) * cosAngle);
        curlPoint.y = (float) (h - (w - touchPoint.x) * sinAngle);

        // Calculate point D (x and y coords)
        if (touchPoint.x > w / 2) {
            endPoint.x = cornerPoint.x;
            endPoint.y = cornerPoint.y;
        } else {
            endPoint.x = (float) (cornerPoint.x + (w - cornerPoint.x) * cosAngle);
            endPoint.y = (float) -(sinAngle * (w - cornerPoint.x));
        }

        // Reset the backPath
        backPath.reset();

        // backPath is the area of the page that stays visible; only children inside it are drawn.
        if (flipBackward) {

            // Flip backward
            backPath.moveTo(0, 0);
            if (cornerPoint.y != 0)
                backPath.lineTo(w, 0);
            backPath.lineTo(cornerPoint.x, cornerPoint.y);
            backPath.lineTo(touchPoint.x, touchPoint.y);
            backPath.lineTo(0, h);

        } else {

            // Flip forward
            backPath.moveTo(w, h);
            if (cornerPoint.y == 0)
                backPath.lineTo(w, 0);
            backPath.lineTo(cornerPoint.x, cornerPoint.y);
            backPath.lineTo(touchPoint.x, touchPoint.y);

        }
        // This line is the same regardless of the flip direction:
        backPath.close();

        // Reset the frontPath
        frontPath.reset();
        frontPath.moveTo(touchPoint.x, touchPoint.y);
        frontPath.lineTo(curlPoint.x, curlPoint.y);
        frontPath.lineTo(endPoint.x, endPoint.y);
        frontPath.lineTo(cornerPoint.x, cornerPoint.y);
        frontPath.close();

        // Redraw layout
        invalidate();
    }



    /*
     * Override of the ViewGroup rendering
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // At 0 and ±1 nothing is clipped, so the whole layout shows.
        if (curlFactor != 0 && curlFactor != 1 && curlFactor != -1) {

            // Clip the backPath
            canvas.clipPath(backPath);

        }
        // Draw elements
        super.dispatchDraw(canvas);

        canvas.restore();

        // Drawn after restore so the flap lies over the children unclipped. Only backward flips
        // draw it.
        if (curlFactor < 0) {

            // Draw edge and fill around front path
            canvas.drawPath(frontPath, fillPaint);
            canvas.drawPath(frontPath, edgePaint);

        }
    }
}
