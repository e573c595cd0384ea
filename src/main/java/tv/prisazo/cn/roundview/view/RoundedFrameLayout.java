/*
 * Wraps content in a card that, while focused, draws a cover drawable or a two-stroke rounded
 * border over its children, sweeps a gradient shine across it and scales itself up. init reads the
 * attributes once to fix border sizes, colors, scale ratio, animation switches and cover. onLayout
 * records the size, the shine start and its step. Every draw then checks focus: a focused draw
 * paints the frame and keeps posting redraws while the shine moves, and an unfocused draw scales
 * back to 1 and resets the shine.
 */
package tv.prisazo.cn.roundview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import android.view.animation.OvershootInterpolator;

import tv.prisazo.cn.roundview.R;

/**
 * RoundedFrameLayout
 *   - RoundedFrameLayout用于让你的item获得焦点时显示发光边框、流光与放大效果
 *   - RoundedFrameLayout使用的一些基础信息
 *     - BorderWidth：发光边框的宽度
 *     - BorderRadius：发光边框的圆角
 *     - BorderMainColor、BorderSecondColor：发光边框由一粗一细两条边框组成，这个也设置了这两条边框的颜色
 *     - ScaleRatio：item获得焦点时的缩放系数
 *     - EnableAnimation：流光动画
 *     - EnableScaleAnimation：缩放动画
 *     - Cover：获得焦点时代替边框绘制的Drawable
 */
public class RoundedFrameLayout extends CardView {
    private String logTag = "RoundedFrameLayout";

    /**
     * 小于LOLLIPOP(API=21)
     */
    private static final boolean legacyApi = Build.VERSION.SDK_INT < 21;


    /**
     * 边框宽度
     */
    private float borderWidth;
    /**
     * 圆角度
     */
    private float borderRadius;
    /**
     * 主边框 颜色
     */
    private int borderMainColor;
    /**
     * 次边框 颜色
     */
    private int borderSecondColor;
    /**
     * 次边框 宽度
     */
    private float borderSecondWidth;
    /**
     * 放大倍数
     */
    private float scaleRatio = 1.05F;

    /**
     * Field initializers run after the CardView constructor returns but before init, so these
     * resource-based defaults are ready when init reads the attributes.
     */
    private float defaultBorderRadius = getResources().getDimension(R.dimen.width_30);
    private float defaultBorderWidth = getResources().getDimension(R.dimen.width_3);
    /**
     * The secondary stroke defaults to twice the main width, so it shows as a wider band under the
     * main stroke.
     */
    private float defaultSecondBorderWidth = defaultBorderWidth * 2;
    /**
     * View宽度
     */
    private float viewWidth;
    /**
     * view高度
     */
    private float viewHeight;
    /**
     * 设置进入流光动画路径
     */
    private float shineX;
    /**
     * 设置进入流光动画路径
     */
    private float shineY;
    /**
     * 流光每帧横向步长（宽度的十分之一）
     */
    private float shineStepX;
    /**
     * 流光每帧纵向步长（高度的十分之一）
     */
    private float shineStepY;
    /**
     * 是否已放大过
     */
    private boolean scaled;
    /**
     * 是否使能动画
     */
    private boolean enableAnimation;
    /**
     * 是否使能缩放动作
     */
    private boolean enableScaleAnimation;

    /**
     * init uses this as the fallback ScaleRatio, so it replaces the 1.05F field value whenever the
     * attribute is absent; because it is static and public, changing it affects layouts inflated
     * afterwards.
     */
    public static float defaultScale = 1.1F;
    public static float focusScale = 1.2F;

    /**
     * 流光效果
     */
    private Paint shinePaint = null;
    /**
     * 边框效果画笔
     */
    private Paint mainBorderPaint = null;
    /**
     * 次边框效果画笔
     */
    private Paint secondBorderPaint = null;
    private Matrix shineMatrix = new Matrix();
    //border path
    private RectF borderRect = new RectF();
    private Path clipPath = new Path();

    /**
     * Set only in init; it decides both whether border paints are created and whether a focused
     * draw shows the cover or the border.
     */
    private boolean hasCover = false;
    /**
     * Cover
     */
    private Drawable cover;

    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化，同时获取BorderWidth、BorderRadius与BorderColor等信息，为后续作准备
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, defStyleAttr, 0);
        borderRadius = typedArray.getDimension(R.styleable.RoundedFrameLayout_BorderRadius, defaultBorderRadius);
        borderWidth = typedArray.getDimension(R.styleable.RoundedFrameLayout_BorderWidth, defaultBorderWidth);
        borderSecondWidth = typedArray.getDimension(R.styleable.RoundedFrameLayout_BorderSecondWidth, defaultSecondBorderWidth);
        borderMainColor = typedArray.getColor(R.styleable.RoundedFrameLayout_BorderMainColor, 0xff00ffff);
        borderSecondColor = typedArray.getColor(R.styleable.RoundedFrameLayout_BorderSecondColor, 0xff000000);
        scaleRatio = typedArray.getFloat(R.styleable.RoundedFrameLayout_ScaleRatio, defaultScale);
        enableAnimation = typedArray.getBoolean(R.styleable.RoundedFrameLayout_EnableAnimation, true);
        enableScaleAnimation = typedArray.getBoolean(R.styleable.RoundedFrameLayout_EnableScaleAnimation, true);
        //cover
        cover = typedArray.getDrawable(R.styleable.RoundedFrameLayout_Cover);
        if(cover != null){
            hasCover = true;
        }
        //recycle
        typedArray.recycle();
        // Must come after reading the cover, since initPaints skips the border paints when
        // hasCover is true.
        initPaints();
        // Below API 21 the card gets compat padding, no elevation and a fully transparent
        // background, so only the children and the focus frame show; from API 21 it is rounded
        // with borderRadius instead.
        if(legacyApi){
            setUseCompatPadding(true);
            setPreventCornerOverlap(false);
            setCardElevation(0);
            setContentPadding(0, 0, 0, 0);
            getBackground().setAlpha(0);
        }else{
            setRadius(borderRadius);
            setElevation(0);
        }
    }

    private void initPaints() {
        shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if(!hasCover) {
            //初始化次边框画笔
            secondBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondBorderPaint.setColor(borderSecondColor);
            secondBorderPaint.setStrokeWidth(borderSecondWidth);
            secondBorderPaint.setStyle(Paint.Style.STROKE);
            //初始化主边框画笔
            mainBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mainBorderPaint.setColor(borderMainColor);
            mainBorderPaint.setStrokeWidth(borderWidth);
            mainBorderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 重新draw
     */
    @Override
    public void draw(Canvas canvas) {
        // Children draw first, so the focus frame and shine land on top of them.
        super.draw(canvas);
        drawFocusFrame(canvas);
    }

    private void drawFocusFrame(Canvas canvas) {
        // Checked on every draw, so losing or gaining focus takes effect on the next redraw.
        if (isFocused()) { //获得焦点时才处理
            //计算边框路径
            borderRect.left = borderWidth;
            borderRect.top = borderWidth;
            borderRect.right = getWidth() - borderWidth;
            borderRect.bottom = getHeight() - borderWidth;
            //开始绘制内容
            drawFocusContent(canvas);
        } else {
            //失去焦点，缩放为1
            scaleDown();
        }
    }

    private void drawFocusContent(Canvas canvas) {
        //绘制边框
         if(hasCover) {
             //cover
             drawCover(canvas);
         }else{
             // Reached only without a cover, which is when the border paints exist.
             drawBorder(canvas);
         }
        //绘制流动
        if (enableAnimation) {
            drawShine(canvas);
        }
        //View按scaleRatio倍数放大
        if (!scaled && enableScaleAnimation) {
            // scaled stops this 200 ms scale-up from restarting on the redraws the shine posts
            // every 25 ms; scaleDown clears it.
            animate().setInterpolator(new OvershootInterpolator())
                    .scaleX(scaleRatio)
                    .scaleY(scaleRatio)
                    .setDuration(200)
                    .start();
            scaled = true;
        }
    }

    /**
     * View恢复大小为1
     */
    private void scaleDown() {
        // Runs on every unfocused draw, so the 300 ms return to scale 1 is restarted each time.
        animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .start();
        // Clearing scaled lets the next focus scale up again, and the shine reset makes the next
        // sweep start above-left of the view.
        scaled = false;
        //重置进入流动动画
        shineX = -viewWidth;
        shineY = -viewHeight;
    }

    private void drawCover(Canvas canvas){
        // Restoring to the saved count undoes the save below, whatever the drawable does to the
        // canvas.
        final int save = canvas.getSaveCount();
        canvas.save();
        int wdW = (int) borderWidth;
        // Growing the rect back by borderWidth makes the cover span the whole view: with 300x200
        // and borderWidth 3, the bounds are 0,0 to 300,200.
        cover.setBounds((int) borderRect.left - wdW, (int) borderRect.top - wdW, (int) borderRect.right + wdW, (int) borderRect.bottom + wdW);
        cover.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Both strokes share one rect and radius; the wider secondary stroke is drawn first so the
     * main stroke sits on top.
     */
    private void drawBorder(Canvas canvas) {
        //次边框效果
        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, secondBorderPaint);
        //主边框效果
        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, mainBorderPaint);
    }

    private void drawShine(Canvas canvas) {
        //流动的梯度效果
        LinearGradient shineLinearGradient = new LinearGradient(
                shineX,
                shineY,
                viewWidth,
                viewHeight,
                new int[]{0xffffff, 0x27f2f2f2, 0xffffff},
                new float[]{0.0F, 0.5F, 1.0F},
                Shader.TileMode.CLAMP
        );
        shinePaint.setShader(shineLinearGradient);
        //绘制流动效果
        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, shinePaint);
        shineMatrix.setTranslate(shineX, shineY);
        shineLinearGradient.setLocalMatrix(shineMatrix);
        //循环绘制流动效果
        shineX += shineStepX;
        shineY += shineStepY;
        // The longer side ends the sweep: for a 200-wide, 100-tall view, shineX climbs from -200
        // in steps of 20 with a redraw posted every 25 ms; when it reaches 220, it resets to -200
        // and no redraw is posted, so one pass takes 21 draws.
        if (viewWidth > viewHeight) {
            if (shineX < viewWidth + shineStepX) {
                postInvalidateDelayed(25L);
            } else {
                shineX = -viewWidth;
                shineY = -viewHeight;
            }
        } else {
            if (shineY < viewHeight + shineStepY) {
                postInvalidateDelayed(25L);
            } else {
                shineX = -viewWidth;
                shineY = -viewHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //初始化
        viewWidth = getWidth();
        viewHeight = getHeight();
        shineX = -viewWidth;
        shineY = -viewHeight;
        shineStepX = viewWidth / 10;
        shineStepY = viewHeight / 10;
    }
}
