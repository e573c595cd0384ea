package com.brivetor.handbook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.handbook.data.PageEventResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.DisplayUtils;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the book-play pager: per-image page events become animations, path motion uses
 * PointEvaluator, and PagePreloadListener fetches pages ahead of the one selected.
 */
public class HandVideoPlayFragment extends BaseBookPlayFragment implements
        View.OnFocusChangeListener, EventBusHelper.EventHandler, OnPageFocusListener,
        OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener{

    ImageView coverImage3;
    RecyclerViewTV recyclerView;
    GifView gifView;

    private Context context;

    class PlayPagerAdapter extends PagerAdapter {
        private TranslateAnimation slideAnimation;      //滑动动画
        private ValueAnimator valueAnimator = null;
        private AnimatorSet animatorSet = null;     //动画集合
        long lastChangeTime = 0;
        /**
         * Image bounds from the server are in pixels of this 1280x720 design canvas. xOffSet and
         * yOffSet scale them to view pixels; for example an xOffSet of 1.5 turns a 400-px design
         * width into 600.
         */
        int designWidth = 1280, baseHeight = 720;
        float scaleY = 1;
        private ArrayList<Integer> loadedImgIndexes = new ArrayList<>();
        ObjectAnimator objectAnimator = null;

        /**
         * Animates one image from the page events whose imgIdx matches it. With isVideo true
         * nothing is loaded through Glide and animations start at once; otherwise most of them
         * wait for the Glide load. At least one event must match, since a single or empty list
         * goes to list.get(0).
         */
        private void applyPageEvents(PlayPageResVo pageResponse, float xOffSet, float yOffSet, PageImgResVo imgResVo, ImageView imageView, boolean isVideo) {
            ArrayList<PageEventResVo> list = filterEventByImgIdx(imgResVo.getImgIdx(), pageResponse.getPageEvents());
            PageEventResVo event;
            if (list.size() > 1) {
                // Keyed by event type, so if two events share a type the later one in the list
                // wins.
                Map<Integer, PageEventResVo> eventMap = new HashMap<>();
                for (PageEventResVo vo : list) {
                    eventMap.put(vo.getEventType(), vo);
                }
                // Combinations are tried in this order and only the first match runs. A set
                // holding 2, 6 and 4 takes this branch, and the path event is never applied.
                if (eventMap.containsKey(2) && eventMap.containsKey(6)) {
                    //透明度和缩放动画
                    final PageEventResVo alphaVo = eventMap.get(2);
                    final PageEventResVo eventVo = eventMap.get(6);
                    // The extension has the form "[sx,sy]". For example "[1.2,1.5]" gives scale[0]
                    // = "1.2" for X and scale[1] = "1.5" for Y. A non-numeric entry throws
                    // NumberFormatException when the animation starts.
                    String ext = eventVo.getExtensition().replace("[", "").replace("]", "");
                    final String[] scale = ext.split(",");
                    //缩放动画
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            // Three keyframes 1 → s → s reach the target scale at the midpoint and
                            // hold it for the rest of the duration. With s = 1.2 and 1000 ms, the
                            // view is at 1.2 from about 500 ms on.
                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scale[0]), Float.valueOf(scale[0]));
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scale[1]), Float.valueOf(scale[1]));
                            animator1.setDuration(eventVo.getDuration());
                            animator2.setDuration(eventVo.getDuration());
                            animator1.setStartDelay(eventVo.getDelay());
                            animator2.setStartDelay(eventVo.getDelay());

                            ObjectAnimator alphaObjectAnimator;
                            // isVisible 0 fades the image in and any other value fades it out. The
                            // alpha is set before the delay so the image does not show at full
                            // opacity first.
                            if (imgResVo.getIsVisible().intValue() == 0) {
                                imageView.setAlpha(0);
                                alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
                                alphaObjectAnimator.setDuration(alphaVo.getDuration());
                                alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                            } else {
                                imageView.setAlpha(1);
                                alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                                alphaObjectAnimator.setDuration(alphaVo.getDuration());
                                alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                            }
                            // Overwrites the adapter's animatorSet field with the newest set.
                            animatorSet = new AnimatorSet();
                            animatorSet.play(animator1).with(animator2).with(alphaObjectAnimator);
                            animatorSet.start();
                        }
                    };
                    // This animator runs only through Glide's animate() when the loaded image is
                    // displayed. For video no load is made, so this branch starts no animation.
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget).into(imageView);
                    }
                } else if (eventMap.containsKey(4) && eventMap.containsKey(8)) {
                    //图片路径运动和重复运动
                    PageEventResVo eventVo = eventMap.get(4);
                    PageEventResVo animEvent = eventMap.get(8);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > designWidth || imgResVo.getTopPx() + imgResVo.getHeight() > baseHeight) {
                        //重新布局控件大小，缩放图片
                        int width = designWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        int height = baseHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    // PointEvaluator interpolates between consecutive FloatPoints of pathArray.
                    // The duration is split evenly across the segments, and each frame sets
                    // absolute x and y.
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                            // Turned visible here because it may have been hidden while being
                            // resized above.
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setX(point.getX());
                            imageView.setY(point.getY());
                            imageView.invalidate();
                        }
                    });
                    String offYExtension = animEvent.getExtensition();
                    offYExtension = offYExtension.replace("[", "").replace("]", "");
                    // Moves vertically from +offset to -offset. For example "[20]" swings from 20
                    // px to -20 px with overshoot and then reverses. The extension must be a plain
                    // integer or Integer.valueOf throws.
                    slideAnimation = new TranslateAnimation(0, 0, Integer.valueOf(offYExtension), -Integer.valueOf(offYExtension));
                    slideAnimation.setInterpolator(new OvershootInterpolator());
                    slideAnimation.setDuration(animEvent.getDuration());
                    slideAnimation.setRepeatMode(Animation.REVERSE);
                    // A repeatNum of 0 or less repeats forever.
                    slideAnimation.setRepeatCount(animEvent.getRepeatNum() > 0 ? animEvent.getRepeatNum() : Animation.INFINITE);
                    imageView.startAnimation(slideAnimation);
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (eventMap.containsKey(4) && eventMap.containsKey(3)) {
                    //路径运动加透明退出事件
                    PageEventResVo eventVo = eventMap.get(4);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > designWidth || imgResVo.getTopPx() + imgResVo.getHeight() > baseHeight) {
                        //重新布局控件大小，缩放图片
                        int width = designWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        int height = baseHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setX(point.getX());
                            imageView.setY(point.getY());
                            imageView.invalidate();
                        }
                    });
                    // The fade-out runs alongside the path motion, with its own duration and
                    // delay.
                    PageEventResVo alphaVo = eventMap.get(3);
                    //透明动画
                    ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                    alphaObjectAnimator.setDuration(alphaVo.getDuration());
                    alphaObjectAnimator.setStartDelay(alphaVo.getDelay());
                    alphaObjectAnimator.start();
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (eventMap.containsKey(4)) {
                    PageEventResVo eventVo = eventMap.get(4);
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, eventVo);
                    //缩放虚拟位置到实际位置
                    if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > designWidth || imgResVo.getTopPx() + imgResVo.getHeight() > baseHeight) {
                        //重新布局控件大小，缩放图片
                        int width = designWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                        int height = baseHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(imageParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.invalidate();
                    }
                    //图片路径移动
                    new ValueAnimator();
                    ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                    valueAnimator.setDuration(eventVo.getDuration()).start();
                    valueAnimator.setStartDelay(eventVo.getDelay());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            imageView.setVisibility(View.VISIBLE);
                            final FloatPoint floatPoint = (FloatPoint) animation.getAnimatedValue();
                            imageView.setX(floatPoint.getX());
                            imageView.setY(floatPoint.getY());
                            imageView.invalidate();
                        }
                    });
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else if (imgResVo.getIsVisible().intValue() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                //单个事件处理
                event = list.get(0);
                // Exactly one matching event: its type picks the animation.
                if (event.getEventType().intValue() == 2) {
                    //透明度事件处理，初端默认透明度为0 终端默认为1
                    if (isVideo) {
                        imageView.setAlpha(0);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f);
                        animator1.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator1.start();
                    } else {
                        // The fade starts in onResourceReady so it begins only once the drawable
                        // exists. Returning false lets Glide still put the resource on the view. A
                        // failed load starts no fade.
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                imageView.setAlpha(0);
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f);
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).d().listener(imgTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 3) {
                    //退出透明度事件处理，初端默认透明度为1终端默认为0
                    if (isVideo) {
                        // Fades from 1 to 0 without setting alpha first, so the view starts from
                        // whatever alpha it already has.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                        animator1.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator1.start();
                    } else {
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).d().listener(imgTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 4) {
                    //根据路径运动事件处理
                    Object[] pathArray = parsePathPoints(xOffSet, yOffSet, imgResVo, event);
                    try {
                        //过滤不合格图片，进行缩放
                        if (imgResVo.getWidth() <= designWidth && imgResVo.getHeight() <= baseHeight) {
                            // Same resize rule as the combined branches: out-of-canvas images are
                            // relaid out at scaled size and kept INVISIBLE until the path starts.
                            if (imgResVo.getLeftPx() < 0 || imgResVo.getTopPx() < 0 || imgResVo.getLeftPx() + imgResVo.getWidth() > designWidth || imgResVo.getTopPx() + imgResVo.getHeight() > baseHeight) {
                                //重新布局控件大小，缩放图片
                                int width = designWidth == imgResVo.getWidth() ? -1 : (int) (imgResVo.getWidth() * xOffSet);
                                int height = baseHeight == imgResVo.getHeight() ? -1 : (int) (imgResVo.getHeight() * yOffSet);
                                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                imageView.setAdjustViewBounds(true);
                                imageView.setLayoutParams(imageParams);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setVisibility(View.INVISIBLE);
                            }
                            //通过的图片
                            new ValueAnimator();
                            ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), pathArray);
                            valueAnimator.setDuration(event.getDuration()).start();
                            valueAnimator.setStartDelay(event.getDelay());
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // Per-frame errors are printed so one bad frame does not end
                                    // the animation callback chain.
                                    try {
                                        FloatPoint point = (FloatPoint) animation.getAnimatedValue();
                                        imageView.setVisibility(View.VISIBLE);
                                        imageView.setX(point.getX());
                                        imageView.setY(point.getY());
                                        imageView.invalidate();
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Errors while setting up the path are only printed, so the image load
                        // below still happens.
                        ThrowableExtension.printStackTrace(e);
                    }
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl())
                                .priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(imageView);
                    }
                } else if (event.getEventType().intValue() == 6) {
                    // Scaling runs only when the image lies fully inside the canvas. Otherwise the
                    // sizes are logged and the image is loaded unscaled.
                    if (imgResVo.getLeftPx() >= 0 && imgResVo.getTopPx() >= 0 && imgResVo.getLeftPx() + imgResVo.getWidth() <= designWidth && imgResVo.getTopPx() + imgResVo.getHeight() <= baseHeight) {
                        String ext = event.getExtensition().replace("[", "").replace("]", "");
                        final String[] scale = ext.split(",");
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scale[0]), Float.valueOf(scale[0]));
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scale[1]), Float.valueOf(scale[1]));
                        animator1.setDuration(event.getDuration());
                        animator2.setDuration(event.getDuration());
                        animator1.setStartDelay(event.getDelay());
                        animator2.setStartDelay(event.getDelay());
                        animatorSet.playTogether(animator1, animator2);
                        animatorSet.start();
                    } else {
                        Log.d("getEventType6", "" + "imgResVo.getWidth():" + (int) (imgResVo.getWidth() * xOffSet) + " imgResVo.getHeight():" + (int) (imgResVo.getHeight() * yOffSet) + " bgImgWidth:" + designWidth + " bgImgHeight:" + baseHeight + " ScreenHeight:" + DisplayUtils.getScreenHeight(context) + " viewWidth=" + imageView.getMeasuredWidth() + " viewHeight=" + imageView.getMeasuredHeight());
                    }
                    if (!isVideo) {
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 7) {
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        imageView.setAlpha(0);
                        // Fades in to the alpha given in the extension. For example "[0.6]"
                        // animates from 0 to 0.6. An empty or non-numeric extension throws.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, Float.valueOf(ext));
                        animator.setDuration(event.getDuration());
                        animator.setStartDelay(event.getDelay());
                        animator.start();
                    } else {
                        com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                            @Override
                            public void animate(View view) {
                                imageView.setAlpha(0);
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0f, Float.valueOf(ext));
                                animator1.setDuration(event.getDuration());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 8) {
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        // Moves down by the extension in pixels and back again. An empty extension
                        // gives 0, so there is no movement.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(ext) ? 0f : Integer.valueOf(ext));
                        animator.setDuration(event.getDuration());
                        animator.setRepeatMode(Animation.REVERSE);
                        // A repeatNum of 0 or less gives -1, which is ValueAnimator.INFINITE.
                        animator.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : -1);
                        // A delay of 0 is replaced with a 1000 ms delay.
                        animator.setStartDelay(event.getDelay() == 0 ? 1000 : event.getDelay());
                        animator.start();
                    } else {
                        com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator gifViewTarget1 = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                            @Override
                            public void animate(View view) {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(ext) ? 0f : Integer.valueOf(ext));
                                animator.setDuration(event.getDuration());
                                animator.setRepeatMode(Animation.REVERSE);
                                animator.setRepeatCount(event.getRepeatNum() > 0 ? event.getRepeatNum() : -1);
                                animator.setStartDelay(event.getDelay() == 0 ? 1000 : event.getDelay());
                                animator.start();
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).animate(gifViewTarget1).into(imageView);
                    }
                } else if (event.getEventType().intValue() == 9) {
                    String ext = event.getExtensition().replace("[", "").replace("]", "");
                    if (isVideo) {
                        // With an extension, both ends of the rotation take that value. Without
                        // one, the image swings from -5 to 5 degrees about its centre.
                        RotateAnimation ra = new RotateAnimation(TextUtils.isEmpty(ext) ? -5f : Float.valueOf(ext), TextUtils.isEmpty(ext) ? 5f : Float.valueOf(ext), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setDuration(event.getDelay());
                        ra.setFillAfter(false);
                        // repeatNum is used as given here, so 0 means a single run rather than
                        // repeating forever as in type 8.
                        ra.setRepeatCount(event.getRepeatNum());
                        ra.setRepeatMode(Animation.REVERSE);
                        imageView.startAnimation(ra);
                    } else {
                        com.bumptech.glide.request.RequestListener imgTarget = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @Override
                            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // For images the rotation property goes from 0 to the extension
                                // angle, or 5 degrees when the extension is empty.
                                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "rotation", 0f, TextUtils.isEmpty(ext) ? 5f : Float.valueOf(ext));
                                animator1.setDuration(event.getDuration());
                                animator1.setRepeatMode(Animation.REVERSE);
                                animator1.setRepeatCount(event.getRepeatNum());
                                animator1.setStartDelay(event.getDelay());
                                animator1.start();
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        };
                        com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).d().listener(imgTarget).into(imageView);
                    }
                } else {
                    // Any other event type is treated like no event: isVisible decides whether the
                    // image is shown and loaded.
                    if (imgResVo.getIsVisible().intValue() == 1) {
                        imageView.setVisibility(View.VISIBLE);
                        if (!isVideo) {
                            com.bumptech.glide.Glide.with(context).load(imgResVo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Linear interpolation between two FloatPoints. For example start (100,50), end (300,250) and
     * fraction 0.25 give (150,100). If either end is null the result is (0,0).
     */
    public class PointEvaluator implements TypeEvaluator {

        //坐标点估值器，x轴和y轴
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            double x, y;
            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;
            if (startPoint != null && endPoint != null) {
                x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
                y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            } else {
                x = 0;
                y = 0;
            }
            return new FloatPoint((float) x, (float) y);
        }
    }

    /**
     * Immutable x/y pair in view pixels, used as the animated value of path motion.
     */
    public class FloatPoint {

        private float x;
        private float y;

        public FloatPoint(float x, float y) {
            super();
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Prefetches pages ahead of the one selected so they are ready before the user reaches them.
     */
    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // Selecting position 3 requests page 5. The request is skipped if pageResponses is
            // null, if that page is already held, or if it is past totalPages.
            int pageIndex = i + 2;
            if (pageResponses != null && !pageResponses.containsKey(pageIndex) &&
                    pageIndex <= totalPages) {
                // The callback is set before every load so the result always comes back to this
                // fragment.
                pageLoader.setCallback(HandVideoPlayFragment.this);
                pageLoader.loadPage(bookId, resourceId, String.valueOf(pageIndex));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
