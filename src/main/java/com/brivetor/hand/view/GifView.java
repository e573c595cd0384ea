/*
 * Decodes a GIF into a Movie, sizes the view to the movie scaled down to fit, centres it, and
 * loops it by redrawing on every animation frame. Time is kept as movieStart, the uptime of frame
 * 0, and currentAnimationTime, the offset into the loop. Pausing freezes the offset, and resuming
 * rebases movieStart. The redraw loop keeps going only while the view counts as visible, and the
 * visibility callbacks restart it.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie. The GIF comes from setMovieResource, or from
 * android:src in the layout.
 */
public class GifView extends View {
    /**
     * Namespace used to read android:src straight from the raw AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    // GIF 没有时长时每轮按 1 秒播放
    private static final int DEFAULT_MOVIE_DURATION = 1000;

    private Movie movie;
    private long movieStart;
    private int currentAnimationTime;
    private float left;
    private float top;
    private float scale = 1f;
    private int measuredMovieWidth;
    private int measuredMovieHeight;
    private boolean paused;
    private boolean visible = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie 只能画在软件层上
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // With no attribute set, or no android:src, nothing is shown until setMovieResource is
        // called.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            setMovieResource(resId);
        }
    }

    public void setMovieResource(int movieResId) {
        InputStream in = getResources().openRawResource(movieResId);
        try {
            // If decoding yields null, onMeasure falls back to the minimum size and onDraw draws
            // nothing.
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // Zero marks the timer as unstarted, so the new movie restarts from frame 0 on its first
        // draw.
        movieStart = 0;
        currentAnimationTime = 0;
        // The new movie can have another size, so the view must measure again.
        requestLayout();
        invalidate();
    }

    /**
     * Paused keeps the current frame; resuming goes on from it.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Example: paused at offset 400 and resumed at uptime 10000, movieStart becomes 9600,
            // so the next frame is again at 400.
            movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
            return;
        }
        int movieWidth = movie.width();
        int movieHeight = movie.height();
        // 按给定空间等比缩小，不放大
        float scaleW = 1f;
        // An UNSPECIFIED spec sets no limit, so that axis keeps a factor of 1.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && movieWidth > 0) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (movieWidth > maxWidth) {
                scaleW = (float) movieWidth / maxWidth;
            }
        }
        float scaleH = 1f;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && movieHeight > 0) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (movieHeight > maxHeight) {
                scaleH = (float) movieHeight / maxHeight;
            }
        }
        // Taking the larger shrink factor makes both axes fit; example: a 400x200 movie in at most
        // 200x200 gives factors 2 and 1, scale 0.5, and a size of 200x100.
        scale = 1f / Math.max(scaleW, scaleH);
        measuredMovieWidth = (int) (movieWidth * scale);
        measuredMovieHeight = (int) (movieHeight * scale);
        // resolveSize lets an EXACTLY spec override the scaled size; onLayout then centres the
        // movie in any extra space.
        setMeasuredDimension(resolveSize(measuredMovieWidth, widthMeasureSpec),
                resolveSize(measuredMovieHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 居中绘制
        left = (getWidth() - measuredMovieWidth) / 2f;
        top = (getHeight() - measuredMovieHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            updateAnimationTime();
            drawMovieFrame(canvas);
            // Only a visible view schedules the next frame, so a hidden one drops out of the loop;
            // a paused one draws once and schedules nothing.
            if (visible) {
                postInvalidateOnAnimation();
            }
        } else {
            drawMovieFrame(canvas);
        }
    }

    private void updateAnimationTime() {
        long now = SystemClock.uptimeMillis();
        // Zero means not started, so the first draw becomes frame 0.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        if (duration == 0) {
            duration = DEFAULT_MOVIE_DURATION;
        }
        // Example: started at 5000, now 7300, duration 1000 gives an offset of 300.
        currentAnimationTime = (int) ((now - movieStart) % duration);
    }

    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(currentAnimationTime);
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are divided by the scale because the canvas is scaled; example: left 20 at scale
        // 0.5 is drawn at 40, which lands at 20 px. save/restore keeps the scale from leaking into
        // later drawing.
        movie.draw(canvas, left / scale, top / scale);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible again restarts the frame loop that onDraw dropped while the view was
        // hidden.
        visible = visibility == View.VISIBLE;
        if (visible) {
            invalidate();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility sets the same flag, so the loop also stops and restarts with the
        // window.
        visible = visibility == View.VISIBLE;
        if (visible) {
            invalidate();
        }
    }
}
