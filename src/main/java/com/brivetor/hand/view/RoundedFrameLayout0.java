/*
 * Renders a CardView that marks focus by drawing on top of its content. When focused it draws a
 * cover drawable or two stacked rounded borders, can sweep a shimmer gradient across, and scales
 * up once with an overshoot. draw() calls the focus routine after each normal draw; losing focus
 * scales back and resets the shimmer start. The shimmer animates itself by posting an invalidate
 * every 25ms, using the size and step values stored in onLayout.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.OvershootInterpolator;

import com.ott.handbook.R;

public class RoundedFrameLayout0 extends CardView {
    private String TAG = "RoundedFrameLayout0";

    private static final boolean preL = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;//本机版本小于 Build.VERSION_CODES.LOLLIPOP


    //放大因子
    public static float SCALERATIO = 1.1f;

    //放大因子
    public static float SCALERATIOMAX = 1.2f; //1.2
    private float mScaleRatio = 1.05f;

    /**
     * draw runs on every frame while focused, so this flag keeps the scale-up from restarting;
     * onClearFocus resets it.
     */
    private boolean isFirstAnimate;

    private float mDefaultRadius = getResources().getDimension(R.dimen.width_30);
    private float mDefaultBorderWidth = getResources().getDimension(R.dimen.width_3);
    /**
     * Twice the main border, so the dark under-border shows on both sides of the coloured stroke.
     */
    private float mDefaultSecondBorderWidth = mDefaultBorderWidth * 2;//边框宽度


    private float mBorderRadius;
    private float mBorderWidth;
    private float mSecondBorderWidth;

    private int mMainBorderColor;
    private int mSecondBorderColor;

    private Drawable mCover;
    private boolean mEnableAnimation;
    private boolean mEnableScaleAnimation;

    private Paint mShimmerPaint = null;
    private Paint mMainBorderPaint = null;
    private Paint mSecondBorderPaint = null;


    /**
     * Shimmer start point; it begins at minus the view size, fully off to the top-left, and
     * advances each frame.
     */
    private float translateX;
    private float translateY;
    private float width;
    private float height;
    private Matrix matrix = new Matrix();
    private RectF mTempRect = new RectF();

    /**
     * Per-frame shimmer step, one tenth of the width and height.
     */
    private float ratioX;
    private float ratioY;


    private Path mClipPath = new Path();
    /**
     * When a cover drawable is given, the border paints are never created; onFocused then draws
     * only the cover.
     */
    private boolean mUseCover = false;

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.brivetor.handbook.R.styleable.RoundedFrameLayout0, defStyleAttr, 0);

        // Attributes are read by raw position in the RoundedFrameLayout0 styleable array, not by
        // generated constants, so they depend on how that array is laid out.
        this.mBorderRadius = a.getDimension(2, this.mDefaultRadius);
        this.mBorderWidth = a.getDimension(5, this.mDefaultBorderWidth);
        this.mSecondBorderWidth = a.getDimension(4, this.mDefaultSecondBorderWidth);

        this.mMainBorderColor = a.getColor(0, Color.CYAN);
        this.mSecondBorderColor = a.getColor(3, Color.BLACK);

        // The styled value or SCALERATIO (1.1) replaces the 1.05 field initializer in every
        // constructor path.
        mScaleRatio = a.getFloat(10, SCALERATIO); //放大因子

        this.mEnableAnimation = a.getBoolean(7, true);  //扫光
        this.mEnableScaleAnimation = a.getBoolean(8, true);//是否有放大动画 true
        this.mCover = a.getDrawable(6);
        if (this.mCover != null) {
            this.mUseCover = true;
        }

        a.recycle();

        this.initPaint();
        // Before Lollipop the card gets compat padding, no elevation and a transparent background.
        // From Lollipop on it gets the border radius and zero elevation.
        if (preL) {
            this.setUseCompatPadding(true);
            this.setPreventCornerOverlap(false);
            this.setCardElevation(0);
            this.setContentPadding(0, 0, 0, 0);
            this.getBackground().setAlpha(0);
        } else {
            this.setRadius(this.mBorderRadius);
            this.setElevation(0);
        }
    }

    private void initPaint() {

        mShimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (!this.mUseCover) {
            this.mSecondBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.mSecondBorderPaint.setColor(this.mSecondBorderColor);//边框底色
            this.mSecondBorderPaint.setStrokeWidth(this.mSecondBorderWidth);//边框宽度
            this.mSecondBorderPaint.setStyle(Paint.Style.STROKE);//空心

            this.mMainBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.mMainBorderPaint.setColor(this.mMainBorderColor);
            this.mMainBorderPaint.setStrokeWidth(this.mBorderWidth);//边框宽度
            this.mMainBorderPaint.setStyle(Paint.Style.STROKE);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The card and children draw first, so the focus decoration sits on top. Exceptions here are
     * logged and swallowed.
     */
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            this.drawOnFocusChanged(canvas);
        } catch (NullPointerException e) {
            Log.e(TAG, "  draw ");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //是否获得焦点
    private void drawOnFocusChanged(Canvas canvas) {
        if (this.isFocused()) {
            // The rectangle is inset by the border width on every side; drawBorder, drawCover and
            // the shimmer all use it.
            this.mTempRect.left = this.mBorderWidth;
            this.mTempRect.top = this.mBorderWidth;
            this.mTempRect.right = (float) this.getWidth() - this.mBorderWidth;
            this.mTempRect.bottom = (float) this.getHeight() - this.mBorderWidth;


            this.onFocused(canvas);
        } else {
            this.onClearFocus();
        }

    }

    //获得焦点时
    private void onFocused(Canvas canvas) {
        if (this.mUseCover) {
            this.drawCover(canvas);
        } else {
            this.drawBorder(canvas);
        }

        if (this.mEnableAnimation) {
            this.beginAnimation(canvas);
        }
        //放大
        if (!isFirstAnimate && this.mEnableScaleAnimation) {
            // The ViewPropertyAnimator scales the whole view around its pivot, which is the centre
            // unless set elsewhere.
            this.animate().setInterpolator(new OvershootInterpolator()).scaleX(this.mScaleRatio).scaleY(this.mScaleRatio).setDuration(200).start();
            isFirstAnimate = true;
        }


    }


    //失去焦点时
    private void onClearFocus() {
        //缩小
        if (isFirstAnimate) {
            // Scales back only if a scale-up ran, then moves the shimmer back to its start, so the
            // next focus sweeps from the corner.
            this.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300).start();
        }
        isFirstAnimate = false;

        this.translateX = -this.width;
        this.translateY = -this.height;
    }

    //绘制覆盖图
    private void drawCover(Canvas canvas) {
        int count = canvas.save();
        int border = (int) this.mBorderWidth;
        // Adding the border back to the inset rectangle gives bounds from 0 to the full width and
        // height.
        this.mCover.setBounds((int) this.mTempRect.left - border, (int) this.mTempRect.top - border, (int) this.mTempRect.right + border, (int) this.mTempRect.bottom + border);
        this.mCover.draw(canvas);
        canvas.restoreToCount(count);
    }

    //画边框
    private void drawBorder(Canvas canvas) {
        // Strokes are centred on the rect edge. With a 3px border the rect starts at 3: the 6px
        // under-border covers 0–6 and the 3px main border covers 1.5–4.5.
        canvas.drawRoundRect(this.mTempRect, this.mBorderRadius, this.mBorderRadius, this.mSecondBorderPaint);
        canvas.drawRoundRect(this.mTempRect, this.mBorderRadius, this.mBorderRadius, this.mMainBorderPaint);
    }

    //扫光
    private void beginAnimation(Canvas canvas) {
        // The end colours have no alpha byte, so they are transparent; only the translucent middle
        // band is visible as the sweep.
        LinearGradient linearGradient = new LinearGradient(this.translateX, this.translateY, this.width, this.height, new int[]{0xFFFFFF, 0x27F2F2F2, 0xFFFFFF}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP);//扫光宽度
        this.mShimmerPaint.setShader(linearGradient);
        canvas.drawRoundRect(this.mTempRect, this.mBorderRadius, this.mBorderRadius, this.mShimmerPaint);
        this.matrix.setTranslate(this.translateX, this.translateY);
        linearGradient.setLocalMatrix(this.matrix);
        // The larger side decides when the sweep ends. Example: 300×200 steps x by 30 from −300;
        // after the frame drawn at 300 it reaches 330, stops posting and resets to −300, about 21
        // frames.
        this.translateX += this.ratioX;
        this.translateY += this.ratioY;
        if (this.width > this.height) {
            if (this.translateX < this.width + this.ratioX) {
                this.postInvalidateDelayed(25L);
            } else {
                this.translateX = -this.width;
                this.translateY = -this.height;
            }
        } else if (this.translateY < this.height + this.ratioY) {
            this.postInvalidateDelayed(25L);
        } else {
            this.translateX = -this.width;
            this.translateY = -this.height;
        }
    }

    //记录宽高并重置扫光起点
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = (float) this.getWidth();
        this.height = (float) this.getHeight();
        this.translateX = -this.width;
        this.translateY = -this.height;
        // A new layout resets the sweep and scales the step to the new size.
        this.ratioX = this.width / 10.0F;
        this.ratioY = this.height / 10.0F;
    }




    public RoundedFrameLayout0(@NonNull Context context) {
        super(context);
        // Every constructor calls initialize after the CardView constructor, so attributes, paints
        // and the radius are set before first draw.
        this.initialize(context, (AttributeSet) null, 0);

    }

    public RoundedFrameLayout0(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs, 0);
    }

    public RoundedFrameLayout0(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs, defStyleAttr);
    }


}
