/*
 * Drives the animations of one page's images in a hand video player. playPageAnimation picks the
 * events that belong to an image and groups them by event type. It then dispatches to fade, move,
 * bounce, swing, rotate, alpha or visibility helpers, and can defer the start until the Glide load
 * callback reports the image ready. Every started Animator is recorded in animators and every view
 * Animation in animations, and cancelAll stops them together; the lists are emptied only there, so
 * they grow until it is called. Move sizing reads the host fragment's design size and scale, and a
 * finished text move hands off to calcScroll, which sets the fragment's auto-scroll count and
 * posts a handler message.
 */
package com.brivetor.hand.util.focus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.data.PageEventResVo;
import com.brivetor.hand.data.PageImgResVo;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageAnimator {

    /**
     * Log tag for the type-specific messages; several other messages log under a fixed literal tag
     * instead.
     */
    private static final String TAG = "a";

    /**
     * Host fragment. moveTo, playPageAnimation and calcScroll read its design size, scale, scroll
     * step and UI handler, and calcScroll writes its autoScrollCount.
     */
    private HandVideoPlayFragment fragment;
    /**
     * Context handed to ImageLoader for every image load started here.
     */
    private Context context;
    /**
     * Property animators started by this class, including AnimatorSets, kept so cancelAll can stop
     * them; entries are added on start and removed only by cancelAll.
     */
    private List<Animator> animators = new ArrayList<>();
    /**
     * View animations (only swingY's TranslateAnimation) kept so cancelAll can cancel them.
     */
    private List<Animation> animations = new ArrayList<>();

    public PageAnimator(HandVideoPlayFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Stops every recorded animation and forgets it. For ValueAnimator instances, including every
     * ObjectAnimator, only update listeners are stripped, so lifecycle listeners such as fadeOut's
     * still fire during end(). Other animators, such as the AnimatorSet from scaleBounce, lose all
     * their listeners first.
     */
    public void cancelAll() {
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            } else {
                animator.removeAllListeners();
            }
            // end() first moves each animated property to its final value, so a cancelled fade or
            // move leaves the view at its target rather than part way.
            animator.end();
            animator.cancel();
        }
        for (Animation animation : animations) {
            animation.cancel();
        }
        // Clearing after both loops avoids changing the lists while they are being iterated.
        animators.clear();
        animations.clear();
    }


    /**
     * Delegates to fadeTo with full opacity, so it inherits fadeTo's hide-until-start behaviour
     * and its start delay.
     */
    public void fadeIn(final ImageView view, final PageEventResVo event) {
        fadeTo(view, event, 1.0f);
    }

    /**
     * Fades an image in, either at once or after its load finishes. With loaded true the fade is
     * scheduled immediately. Otherwise it is scheduled from Glide's onResourceReady, so a failed
     * load leaves the view GONE and nothing animates.
     */
    public void fadeInImage(final ImageView view, final PageImgResVo img, final PageEventResVo event, boolean loaded) {
        if (view == null || img == null || event == null) {
            return;
        }
        Logger.info("hhh", "--doFadeInAnimation---" + img.getFullUrl());
            // Hiding first keeps the view invisible during the start delay or the image load;
            // fadeTo shows it again when the animation starts.
            view.setVisibility(View.GONE);
            if (loaded) {
                view.setAlpha(0);
                fadeIn(view, event);
            } else {
                RequestListener listener = new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        fadeIn(view, event);
                        // Returning false lets Glide still put the drawable into the view itself;
                        // the listener only adds the fade on top.
                        return false;
                    }
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                };
                // The image is requested through the cached-path form of its full URL, and the
                // listener fires when it is ready.
                ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(img.getFullUrl()), listener);
            }
    }

    /**
     * Animates alpha from 1 to 0 after the event delay. The start listener makes the view opaque
     * and visible at the moment the delay ends. The end listener sets it GONE, so it also stops
     * taking layout space. Because cancelAll keeps this listener, cancelling it also ends with the
     * view GONE.
     */
    public void fadeOut(final ImageView view, final PageEventResVo event) {
        if (view == null || event == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setDuration(event.getDuration());
        animator.setStartDelay(event.getDelay());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setAlpha(1);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        // Recorded before start so cancelAll can reach it even while it is still in its start
        // delay.
        animators.add(animator);
        animator.start();
    }

    /**
     * Animates the view's X and Y through the points that PageImageHelper builds from the image
     * and event, using PointEvaluator. The view is resized only when the image rectangle leaves
     * the fragment's design area. It is then given scaled margins and jumped to the first point
     * before the delay. Example: designWidth 1080, left 900, width 300 gives 1200 > 1080, so the
     * view becomes 300 * scaleX wide.
     */
    public void moveTo(final ImageView view, final PageImgResVo img, final PageEventResVo event, final float scaleX, final float scaleY) {
        if (view == null || img == null || event == null) {
            return;
        }
            Logger.info("hhh", "--doMoveAnimation---" + img.getFullUrl());
            // Holds PagePoint values (cast where used); element 0 is the start position.
            Object[] evaluator = PageImageHelper.buildPointsFromExtension(scaleX, scaleY, img, event);
            if (img.getLeftPx() < 0 || img.getTopPx() < 0
                    || img.getLeftPx() + img.getWidth() > fragment.designWidth || img.getTopPx() + img.getHeight() > fragment.designHeight) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (img.getWidth() * scaleX), (int) (img.getHeight() * scaleY));
                view.setAdjustViewBounds(true);
                // Margins are set only when the image has an offset; a zero offset keeps the new
                // params' default margins.
                if (img.getLeftPx() != 0 || img.getTopPx() != 0) {
                    layoutParams.setMargins((int) (img.getLeftPx() * scaleX), (int) (img.getTopPx() * scaleY), 0, 0);
                }
                view.setLayoutParams(layoutParams);
                // Jumping to the first point here stops the view from showing at its old layout
                // position while the start delay runs.
                if (evaluator != null && evaluator.length > 0) {
                    PagePoint point = (PagePoint) evaluator[0];
                    view.setX(point.x);
                    view.setY(point.y);
                }
            }

            ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), evaluator);
            animator.setDuration(event.getDuration());
            animator.setStartDelay(event.getDelay());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PagePoint point = (PagePoint) animation.getAnimatedValue();
                    view.setX(point.x);
                    view.setY(point.y);
                    // Redraws after each position change so the frame shows the new X and Y.
                    view.invalidate();
                }
            });
            animators.add(animator);
            animator.start();

    }

    /**
     * Like moveTo, but it takes the design size as arguments, scales the drawable with a matrix
     * and can load the image. With isTextMoving, X is never touched and the last point's y is
     * forced to 0, so the view only moves vertically and ends at y 0; calcScroll runs when the
     * move ends. Sizing applies when the image is larger than the design area, or fits but lies
     * partly outside it. Example: width 1080 == designWidth and height 2400 > 1920 gives width
     * MATCH_PARENT and height 2400 * scaleY.
     */
    public void moveAndScale(final ImageView view, final PageImgResVo img, final PageEventResVo event, boolean loaded, boolean isTextMoving, float designWidth, float designHeight, float scaleX, float scaleY) {
        if (view == null || img == null || event == null) {
            return;
        }
            Logger.info("hhh", "--doMoveAnimation2---" + img.getFullUrl());
            //转换动画参数
            Object[] evaluator = PageImageHelper.buildPointsFromExtension(scaleX, scaleY, img, event);
            // Any exception while sizing or building the animator is printed and the whole move is
            // skipped.
            try {
                if (img.getWidth() > designWidth || img.getHeight() > designHeight) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (int) (designWidth == img.getWidth() ? RelativeLayout.LayoutParams.MATCH_PARENT : (img.getWidth() * scaleX)),
                            (int) (designHeight == img.getHeight() ? RelativeLayout.LayoutParams.MATCH_PARENT : (img.getHeight() * scaleY)));
                    view.setAdjustViewBounds(true);
                    if (img.getLeftPx() != 0 || img.getTopPx() != 0) {
                        layoutParams.setMargins((int) (img.getLeftPx() * scaleX), (int) (img.getTopPx() * scaleY), 0, 0);
                    }
                    view.setLayoutParams(layoutParams);
                    // With ScaleType.MATRIX the image matrix decides how the bitmap is drawn, so
                    // postScale(scaleX, scaleY) draws it scaled from the view's top-left whatever
                    // the view bounds are.
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);//长和宽放大缩小的比例
                    view.setImageMatrix(matrix);

                    if (evaluator != null && evaluator.length > 0) {
                        PagePoint objPoint = (PagePoint) evaluator[0];
                        float objX = objPoint.x;//偏移量
                        float objY = objPoint.y;//偏移量
                        if (isTextMoving) {
                            Logger.info(TAG, "   移动4, isTextMoving  00 ");
                            // Forcing y to 0 on the last point changes the shared PagePoint in
                            // place, so the animation ends at the top of the container for text.
                            PagePoint lastPoint = (PagePoint) evaluator[evaluator.length - 1];
                            lastPoint.y = 0;
                            evaluator[evaluator.length - 1] = lastPoint;
                        } else {
                            // Only non-text moves jump to the start X; for text the view keeps its
                            // current X.
                            view.setX(objX);
                        }
                        view.setY(objY);
                    }

                } else if ((img.getLeftPx() < 0 || img.getTopPx() < 0
                        || img.getLeftPx() + img.getWidth() > designWidth || img.getTopPx() + img.getHeight() > designHeight)) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (int) (designWidth == img.getWidth() ? RelativeLayout.LayoutParams.MATCH_PARENT : (img.getWidth() * scaleX)),
                            (int) (designHeight == img.getHeight() ? RelativeLayout.LayoutParams.MATCH_PARENT : (img.getHeight() * scaleY)));
                    view.setAdjustViewBounds(true);
                    if (img.getLeftPx() != 0 || img.getTopPx() != 0) {
                        layoutParams.setMargins((int) (img.getLeftPx() * scaleX), (int) (img.getTopPx() * scaleY), 0, 0);
                    }
                    view.setLayoutParams(layoutParams);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);//长和宽放大缩小的比例
                    view.setImageMatrix(matrix);
                    // Redraws at once so the new matrix is applied before the animation's delay
                    // runs.
                    view.invalidate();

                    if (evaluator != null && evaluator.length > 0) {
                        PagePoint objPoint = (PagePoint) evaluator[0];
                        float objX = objPoint.x;//偏移量
                        float objY = objPoint.y;//偏移量
                        if (isTextMoving) {
                            PagePoint lastPoint = (PagePoint) evaluator[evaluator.length - 1];
                            lastPoint.y = 0;
                            evaluator[evaluator.length - 1] = lastPoint;
                        } else {
                            view.setX(objX);
                        }
                        view.setY(objY);
                    }
                }

                // The animator is built in every case, even when neither sizing branch ran and the
                // view keeps its layout.
                ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), evaluator);
                animator.setDuration(event.getDuration());
                animator.setStartDelay(event.getDelay());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Any exception inside a frame update is printed and only that frame's
                        // position change is lost.
                        try {
                            PagePoint point = (PagePoint) animation.getAnimatedValue();
                            // Text moves leave X alone on every frame as well, matching the setup
                            // above.
                            if (!isTextMoving) {
                                view.setX(point.x);
                            }
                            view.setY(point.y);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                animator.start();

                // The load starts after the animator, so the move runs on the view whether or not
                // the image has arrived yet.
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(img.getFullUrl()));
                }

                animators.add(animator);

                // Only text moves hook the end callback that starts auto-scrolling through
                // calcScroll.
                if (isTextMoving) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            calcScroll(img);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Scales the view's X and Y from 1 to the two parsed factors. The target repeats as the last
     * keyframe, so with three evenly spaced values the view grows during the first half and holds
     * for the second. Example: duration 1000 and scales "1.2","0.8" reach 1.2 and 0.8 at 500 ms.
     * Float.valueOf throws NumberFormatException for a non-numeric entry, and the caller does not
     * catch it.
     */
    public void scaleBounce(final ImageView view, final PageEventResVo event, final String[] scales) {
        if (view == null || event == null || scales == null || scales.length < 2) {
            return;
        }
        // Playing both axes in one AnimatorSet keeps their timing together, and only the set is
        // recorded, so cancelAll stops both through it.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(view, "scaleX", 1f, Float.valueOf(scales[0]), Float.valueOf(scales[0]));
        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(view, "scaleY", 1f, Float.valueOf(scales[1]), Float.valueOf(scales[1]));

        bounceAnimX.setDuration(event.getDuration());
        bounceAnimY.setDuration(event.getDuration());
        bounceAnimX.setStartDelay(event.getDelay());
        bounceAnimY.setStartDelay(event.getDelay());

        set.playTogether(bounceAnimX, bounceAnimY);

        animators.add(set);
        set.start();
    }

    /**
     * Animates alpha from 0 to the target after the event delay. The view is GONE until the start
     * listener shows it at alpha 0, so nothing flashes during the delay. A negative target returns
     * early and leaves the view as it was.
     */
    public void fadeTo(final ImageView view, final PageEventResVo event, final float alpha) {
        if (view == null || event == null || alpha < 0) {
            return;
        }
        view.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, alpha);
        animator.setDuration(event.getDuration());
        animator.setStartDelay(event.getDelay());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
            }
        });
        animators.add(animator);
        animator.start();

    }

    /**
     * Moves translationY from 0 to scale and back, with repeat mode REVERSE. A positive repeatNum
     * is the number of extra passes, otherwise it repeats forever. Example: repeatNum 3 gives four
     * passes (down, up, down, up) and ends back at 0. A zero delay is replaced by 1000 ms. A scale
     * of zero or less does nothing, which includes the 0 that callers pass for an empty extension.
     */
    public void bounceY(final ImageView view, final PageEventResVo event, final float scale) {
        if (view == null || event == null || scale <= 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, scale);
        animator.setDuration(event.getDuration());//动画执行时间
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : ValueAnimator.INFINITE); //无限次数
        animator.setStartDelay(event.getDelay() == 0 ? 1000 : event.getDelay());
        animators.add(animator);
        animator.start();
    }

    /**
     * Runs a view TranslateAnimation in Y from +scale to -scale, reversing, and the
     * OvershootInterpolator carries it past each end. It applies no start delay. As a view
     * animation it only moves the drawing and changes neither layout nor translationY, so it can
     * run alongside moveTo's X/Y updates. A positive repeatNum is the repeat count, otherwise it
     * repeats forever.
     */
    public void swingY(final ImageView view, final PageEventResVo event, final float scale) {

        if (view == null || event == null || scale <= 0) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(0, 0, scale, -scale);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(event.getDuration());
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        animation.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : Animation.INFINITE);
        animations.add(animation);
        view.startAnimation(animation);

    }

    /**
     * Slides translationX from 0 to scale over a fixed 6000 ms after a fixed 5000 ms delay, with
     * no event involved. Only zero is rejected, so a negative scale slides left.
     */
    public void slideX(final ImageView view, final float scale) {
        if (view == null || scale == 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, scale);
        animator.setDuration(6000);
        animator.setStartDelay(5000);
        animators.add(animator);
        animator.start();
    }

    /**
     * Rotates from 0 to scale degrees, reversing. repeatNum is used as given, so 0 means one pass
     * that ends rotated; unlike bounceY there is no infinite fallback.
     */
    public void rotate(final ImageView view, final PageEventResVo event, final float scale) {
        if (view == null || event == null || scale <= 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, scale);
        animator.setDuration(event.getDuration());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(event.getRepeatNum());
        animator.setStartDelay(event.getDelay());
        animators.add(animator);
        animator.start();

    }

    /**
     * Shows and, if needed, loads the image only when isVisible is 1; any other value hides it and
     * skips the load.
     */
    public void setImageVisible(final ImageView view, final PageImgResVo img, boolean loaded) {
        if (view == null || img == null) {
            return;
        }
        if (img.getIsVisible() == 1) {//显示图片
            view.setVisibility(View.VISIBLE);
            if (!loaded) {
                ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(img.getFullUrl()));
            }
        } else {//隐藏图片
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for one image on a page. The page's events are filtered to this image's index. A
     * single event is dispatched on its type. Several events are keyed by type, and the first
     * matching pair in fixed order wins while all other events are ignored. Example: types {2, 4,
     * 6} match the fade-in plus move branch, and the bounce never runs. loaded means the view
     * already holds the image, so no load is issued.
     */
    public void playPageAnimation(PlayPageResVo playPage, float scaleX, float scaleY, final PageImgResVo pageImg, final ImageView view, boolean loaded, boolean isRestore, boolean isTextMoving) {
        ArrayList<PageEventResVo> events = PageImageHelper.filterEventsByImg(pageImg.getImgIdx(), playPage.getPageEvents());
        // With no events for this image the view is left exactly as it is.
        if (events == null || events.size() <= 0) {
            return;
        }

        //动画集合
        if (events.size() > 1) {
            Map<Integer, PageEventResVo> eventMap = new HashMap<>();
            for (PageEventResVo e : events) {
                // When two events share a type, the later one in the list overwrites the earlier
                // one.
                eventMap.put(e.getEventType(), e);
            }

            Logger.info("hhh", "-动画集-" + eventMap.keySet() + "---" + pageImg.getFullUrl());
            // （2.淡入,3.淡出）
            if (eventMap.containsKey(2) && eventMap.containsKey(3)) {
                PageEventResVo fadeInAnim = eventMap.get(2);
                PageEventResVo fadeOutAnim = eventMap.get(3);
                Logger.info(TAG, "  2=浮现  " + fadeInAnim.getDelay() + ", 3=消失 " + fadeOutAnim.getDelay());
                view.setVisibility(View.GONE);

                //淡入动画
                fadeIn(view, fadeInAnim);
                //淡出动画
                fadeOut(view, fadeOutAnim);

            } else if (eventMap.containsKey(2) && eventMap.containsKey(4)) {  //（2.淡入, 4.移动）
                // Alpha 0 keeps the image invisible while it moves, until the fade-in starts.
                view.setAlpha(0);
                //淡入动画
                fadeIn(view, eventMap.get(2));
                //移动动画
                moveTo(view, pageImg, eventMap.get(4), scaleX, scaleY);
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }

            } else if (eventMap.containsKey(2) && eventMap.containsKey(6)) {//（2.淡入, 6.弹跳）
                view.setAlpha(0);
                //淡入动画
                fadeIn(view, eventMap.get(2));
                //弹跳动画
                final PageEventResVo event = eventMap.get(6);
                // The extension is a bracketed, comma-separated list; the brackets are removed and
                // the first two entries are used as the X and Y scale factors.
                final String extStr = event.getExtensition().replace("[", "").replace("]", "");
                final String[] temp = extStr.split(",");
                RequestListener listener = new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        scaleBounce(view, event, temp);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                };
                // The bounce waits for the load callback, or starts at once when loaded is true.
                if (!loaded) {
                    ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);
                } else {
                    scaleBounce(view, event, temp);
                }

            } else if (eventMap.containsKey(4) && eventMap.containsKey(8)) {//（4.移动, 8.上下左右晃动）
                //上下左右晃动
                final PageEventResVo event = eventMap.get(8);
                //移动动画
                moveTo(view, pageImg, eventMap.get(4), scaleX, scaleY);

                // A single number is expected; an empty extension becomes 0, which swingY rejects,
                // so then only the move runs.
                String str = event.getExtensition().replace("[", "").replace("]", "");
                swingY(view, event, TextUtils.isEmpty(str) ? 0 : Float.valueOf(str));
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }

            } else if (eventMap.containsKey(4) && eventMap.containsKey(3)) {  // （4.移动，3.淡出）
                moveTo(view, pageImg, eventMap.get(4), scaleX, scaleY);
                fadeOut(view, eventMap.get(3));
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }

            } else if (eventMap.containsKey(3) && eventMap.containsKey(6)) {        // （3.淡出， 6.弹跳）
                // Fade-out and bounce start together, and the image load follows if needed.
                fadeOut(view, eventMap.get(3));
                //弹跳动画
                PageEventResVo event = eventMap.get(6);
                String extStr = event.getExtensition().replace("[", "").replace("]", "");
                String[] temp = extStr.split(",");
                scaleBounce(view, event, temp);
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }

            } else if (eventMap.containsKey(4) && eventMap.containsKey(6)) {        // （4.移动 , 6.弹跳）
                //移动动画
                moveTo(view, pageImg, eventMap.get(4), scaleX, scaleY);

                //弹跳动画
                PageEventResVo event = eventMap.get(6);
                // Same bracket stripping and split as the other bounce branches.
                String extStr = event.getExtensition().replace("[", "").replace("]", "");
                String[] temp = extStr.split(",");
                scaleBounce(view, event, temp);

                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }
            } else if (eventMap.containsKey(4)) {
                //移动动画
                moveTo(view, pageImg, eventMap.get(4), scaleX, scaleY);
                // Reached by any set containing 4 without 2, 3, 6 or 8, for example {4, 9}; only
                // the move runs.
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }
            } else if (eventMap.containsKey(2)) {      //淡入（2.）动画

                // Reached by any set containing 2 but none of 3, 4 or 6, for example {2, 9}; only
                // the fade-in runs.
                fadeInImage(view, pageImg, eventMap.get(2), loaded);

            } else if (eventMap.containsKey(7) && eventMap.containsKey(6)) {  //（7.透明度设置, 6.弹跳）
                // Reached only when 2, 3 and 4 are all absent. The alpha fade waits for the load
                // callback, which is requested even when loaded is true. The bounce starts at
                // once.
                final PageEventResVo event7 = eventMap.get(7);
                final String alphaStr = event7.getExtensition().replace("[", "").replace("]", "");

                RequestListener listener = new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        view.setAlpha(0);
                        // Float.valueOf throws NumberFormatException on an empty or non-numeric
                        // extension, and here that happens inside the load callback.
                        fadeTo(view, event7, Float.valueOf(alphaStr));
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                };
                ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);

                //弹跳
                PageEventResVo event6 = eventMap.get(6);
                String extStr = event6.getExtensition().replace("[", "").replace("]", "");
                String[] temp = extStr.split(",");
                scaleBounce(view, event6, temp);

                // When not loaded, a second plain load of the same image is issued after the
                // callback load.
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }
            } else { //默认显示图片
                // Any other pair, for example {3, 8} or {6, 9}, runs no animation and only applies
                // the image's visibility flag.
                setImageVisible(view, pageImg, loaded);
            }

        } else { //单个动画
            final PageEventResVo event = events.get(0);
            Logger.info(TAG, "-单一动画-" + event.getEventType() + "---" + pageImg.getFullUrl());
            if (event.getEventType() == 2) {  //淡入动画
                fadeInImage(view, pageImg, event, loaded);

            } else if (event.getEventType() == 3) {  //淡出动画
                // When not loaded, the fade-out starts from the load callback, so a failed load
                // means no fade-out.
                if (loaded) {
                    fadeOut(view, event);

                } else {
                    RequestListener listener = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            fadeOut(view, event);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);
                }

            } else if (event.getEventType() == 4) {   //移动动画
                // Only a single move event goes through moveAndScale, which supports text moves
                // and the scroll hand-off.
                moveAndScale(view, pageImg, event, loaded, isTextMoving, fragment.designWidth, fragment.designHeight, scaleX, scaleY);

            } else if (event.getEventType() == 6) {   //弹跳动画
                // The bounce runs only when the image fits the design area; an image outside it,
                // for example with a left of -10, is only resized and matrix-scaled.
                if (pageImg.getLeftPx() < 0 || pageImg.getTopPx() < 0
                        || pageImg.getLeftPx() + pageImg.getWidth() > fragment.designWidth || pageImg.getTopPx() + pageImg.getHeight() > fragment.designHeight) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (int) (pageImg.getWidth() * scaleX), (int) (pageImg.getHeight() * scaleY));
                    view.setLayoutParams(layoutParams);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);//长和宽放大缩小的比例
                    view.setImageMatrix(matrix);
                } else {
                    //弹跳动画
                    String str = event.getExtensition().replace("[", "").replace("]", "");
                    String[] temp = str.split(",");
                    scaleBounce(view, event, temp);
                }
                if (!loaded) {
                    ImageLoader.loadImage(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()));
                }

            } else if (event.getEventType() == 7) {  //透明度渐变动画
                // The target alpha comes from the extension. Unlike types 8 and 9 there is no
                // empty check, so an empty value throws NumberFormatException.
                final String alphaStr = event.getExtensition().replace("[", "").replace("]", "");
                if (loaded) {
                    view.setAlpha(0);
                    fadeTo(view, event, Float.valueOf(alphaStr));
                } else {
                    RequestListener listener = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            view.setAlpha(0);
                            fadeTo(view, event, Float.valueOf(alphaStr));
                            return false;
                        }
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);
                }

            } else if (event.getEventType() == 8) {   //上下动画
                // An empty extension gives 0, which bounceY rejects, so the view is loaded but
                // does not move.
                final String str = event.getExtensition().replace("[", "").replace("]", "");
                if (loaded) {
                    bounceY(view, event, TextUtils.isEmpty(str) ? 0 : Float.valueOf(str));
                } else {
                    RequestListener listener = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            bounceY(view, event, TextUtils.isEmpty(str) ? 0.0f : Float.valueOf(str));
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);
                }
            } else if (event.getEventType() == 9) {  //旋转动画
                // An empty extension defaults to a 5 degree rotation.
                final String str = event.getExtensition().replace("[", "").replace("]", "");
                if (loaded) {
                    rotate(view, event, TextUtils.isEmpty(str) ? 5.0f : Float.valueOf(str));
                } else {
                    RequestListener listener = new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            rotate(view, event, TextUtils.isEmpty(str) ? 5.0f : Float.valueOf(str));
                            return false;
                        }
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    ImageLoader.loadImageWithCallback(context, view, ImageLoader.getCachedPath(pageImg.getFullUrl()), listener);
                }
            } else {
                //默认显示图片
                setImageVisible(view, pageImg, loaded);
            }
        }
    }

    /**
     * 计算滚动动画
     */
    public void calcScroll(PageImgResVo pageImg) {
        // Turns the scaled image height into a count of scroll steps, rounded up, and stores it in
        // autoScrollCount. Example: height 1000 with scaleY 0.5 gives 500; step 30 gives 16
        // remainder 20, so the count is 17. A height below one step, such as 20 with step 30,
        // stays 0 because the round-up needs a count above 0. scrollStep must be non-zero, or the
        // division throws ArithmeticException.
        if (fragment.scrollContainer != null && pageImg != null) {
            // Removing any pending message 47 first stops repeated calls from queuing several
            // posts of it.
            fragment.uiHandler.removeMessages(47);
            // Uses the fragment's own scaleY, not the scale passed to moveAndScale.
            int heightScroll = (int) (pageImg.getHeight() * fragment.scaleY);
            fragment.autoScrollCount = heightScroll / fragment.scrollStep;
            int mod = heightScroll % fragment.scrollStep;
            if (fragment.autoScrollCount > 0 && mod > 0) {
                fragment.autoScrollCount++;
            }
            Logger.error(TAG, " doCalScroll, objX = " + fragment.objX + ", objY = " + fragment.objY +
                    ", heightScroll = " + heightScroll + ", scrollStep = " + fragment.scrollStep + ", scrollCount = " + fragment.autoScrollCount);
            // The message is posted 3500 ms after the move ends.
            fragment.uiHandler.sendEmptyMessageDelayed(47, 3500L);
        }

    }

}
