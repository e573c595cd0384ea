/*
 * Clips its children so they look like a page being curled from the bottom edge. setCurlFactor
 * turns a factor into a touch point on the bottom edge, a fold point on the right or top edge, and
 * two points of the folded flap. From these it builds the visible clip region and the flap
 * outline, then asks for a redraw, and dispatchDraw applies them. It reads the current width and
 * height, so the view must be laid out first.
 */
package com.brivetor.hand.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PageCurlFrameLayout extends RelativeLayout {
    /**
     * The raw factor is kept, negative for a left curl, because dispatchDraw tests it; 0, 1 and -1
     * mean no clipping.
     */
    private float curlFactor;
    private PointF touchPoint = new PointF();
    private PointF foldPoint = new PointF();
    private PointF controlPointA = new PointF();
    private PointF controlPointB = new PointF();
    private Path clipPath;
    private Path curlPath;
    private Paint strokePaint;
    private Paint fillPaint;

    public PageCurlFrameLayout(Context context) {
        super(context);
        initialize();
    }

    public PageCurlFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PageCurlFrameLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // Below API 18, Canvas.clipPath is not supported with hardware acceleration, so a software
        // layer is used there.
        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.0f);
        strokePaint.setColor(Color.BLACK);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        curlPath = new Path();
        clipPath = new Path();
    }

    public void setCurlFactor(float factor) {
        curlFactor = factor;
        boolean left = (factor < 0);
        if(left) {
            // A left curl maps the negative factor onto the same range; for example, -0.25 becomes
            // 0.75.
            factor = 1.0f + factor;
        }
        int w = getWidth();
        int h = getHeight();
        touchPoint.x = w*factor;
        touchPoint.y = h;
        // w/2 is integer division. Example with w=100, h=200 and factor 0.75: touch.x is 75, which
        // is above 50, so the fold lands on the right edge at (100, 200-25*200/75 ≈ 133.3).
        if(touchPoint.x > w/2) {
            foldPoint.x = w;
            foldPoint.y = h-(w-touchPoint.x)*h/touchPoint.x;
        }
        else {
            // Otherwise the fold sits on the top edge at twice the touch x; for example, factor
            // 0.25 gives touch (25, 200) and fold (50, 0).
            foldPoint.x = touchPoint.x*2;
            foldPoint.y = 0;
        }
        // This is twice the angle of the fold line. Point A rotates the distance from the touch
        // point to the bottom-right corner by this angle, which places the flap's corner.
        double phi = 2*Math.atan((h-foldPoint.y)/(foldPoint.x-touchPoint.x));
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        controlPointA.x = (float)(touchPoint.x+(w-touchPoint.x)*cos);
        controlPointA.y = (float)(h-(w-touchPoint.x)*sin);
        if(touchPoint.x > w/2) {
            controlPointB.x = foldPoint.x;
            controlPointB.y = foldPoint.y;
        }
        else {
            controlPointB.x = (float)(foldPoint.x+(w-foldPoint.x)*cos);
            controlPointB.y = (float)(-(w-foldPoint.x)*sin);
        }
        clipPath.reset();
        if(!left) {
            clipPath.moveTo(w, h);
            // When the fold is on the top edge, the top-right corner is kept as a vertex of the
            // region.
            if(foldPoint.y == 0) {
                clipPath.lineTo(w, 0f);
            }
            clipPath.lineTo(foldPoint.x, foldPoint.y);
            clipPath.lineTo(touchPoint.x, touchPoint.y);
        }
        else {
            // A left curl clips the complementary side, starting from the top-left corner and
            // ending at the bottom-left corner.
            clipPath.moveTo(0f, 0f);
            if(foldPoint.y != 0) {
                clipPath.lineTo(w, 0f);
            }
            clipPath.lineTo(foldPoint.x, foldPoint.y);
            clipPath.lineTo(touchPoint.x, touchPoint.y);
            clipPath.lineTo(0f, h);
        }
        clipPath.close();
        curlPath.reset();
        curlPath.moveTo(touchPoint.x, touchPoint.y);
        curlPath.lineTo(controlPointA.x, controlPointA.y);
        curlPath.lineTo(controlPointB.x, controlPointB.y);
        curlPath.lineTo(foldPoint.x, foldPoint.y);
        curlPath.close();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if(curlFactor != 0 && curlFactor != 1 && curlFactor != -1) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
        // Only for left curls is the flap painted, white with a black 3px outline. This happens
        // after restore, so the flap itself is not clipped.
        if(curlFactor < 0) {
            canvas.drawPath(curlPath, fillPaint);
            canvas.drawPath(curlPath, strokePaint);
        }
    }

}
