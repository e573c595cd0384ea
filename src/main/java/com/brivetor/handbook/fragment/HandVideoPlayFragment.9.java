package com.brivetor.handbook.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.handbook.data.PageButtonResVo;
import com.brivetor.handbook.data.PageEventResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResResponse;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.loader.PlayPageLoader;
import com.brivetor.handbook.net.api.PlayPageApi;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.GifView;
import com.brivetor.handbook.view.LazyViewPager;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandVideoPlayFragment extends BaseBookPlayFragment
        implements View.OnFocusChangeListener, EventBusHelper.EventHandler, OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener{
    private Context context;
    private int totalPages;
    GifView gifView;
    ImageView coverImage3;
    RecyclerViewTV recyclerView;

    private String bookId = "";

    /**
     * This map is keyed by page number, and the preload check uses it to skip pages that are
     * already loaded.
     */
    private HashMap<Integer, PlayPageResResponse> pageResponses = new HashMap<>();
    private PlayPageLoader pageLoader = new PlayPageLoader(new PlayPageApi(DataManager.getInstance()));

    class PlayPagerAdapter extends PagerAdapter {
        private TranslateAnimation translateAnimation;
        private ValueAnimator valueAnimator = null;
        private AnimatorSet animatorSet = null;
        long timestamp = 0L;
        /**
         * Image and path coordinates are in 1280×720 design pixels. They are multiplied by
         * widthScale and heigtScale to get screen pixels.
         */
        int designWidth = 1280;
        int baseHeight = 720;
        float scaleY = 1.0F;
        private ArrayList<Integer> indexList = new ArrayList<>();
        ObjectAnimator objectAnimator = null;

        private void applyPageEvents2(final PlayPageResVo pageInfo, final float widthScale,
                                      final float heigtScale, final PageImgResVo imgInfo, final ImageView imageView, boolean hasDrawable) {

            List<PageEventResVo> applyedEvents = filterEventsByTarget(imgInfo.getImgIdx(), pageInfo.getPageEvents());

            // When no event targets the image, the method returns without loading it, so this
            // method leaves such an image with no drawable.
            if (applyedEvents == null || applyedEvents.size() <= 0) return;

            // Only the first event that targets this image is applied. Any later events for the
            // same image index are ignored.
            final PageEventResVo eventInfo = applyedEvents.get(0);


            if (eventInfo.getEventType() == 2) {
                // 淡入
                if (hasDrawable) {
                    // Alpha starts at 0 so the image stays hidden during the start delay instead
                    // of showing at full opacity.
                    imageView.setAlpha(0);
                    ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
                    scale.setDuration(eventInfo.getDuration());
                    scale.setStartDelay(eventInfo.getDelay());
                    scale.start();
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // Alpha is reset to 0 after loading so the freshly set image does not
                            // flash at full opacity during the start delay.
                            imageView.setAlpha(0);
                            ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
                            scale.setDuration(eventInfo.getDuration());
                            scale.setStartDelay(eventInfo.getDelay());
                            scale.start();
                            // Returning false lets Glide still put the drawable into the view. The
                            // fade therefore starts only once the image has arrived.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .d().listener(listener).into(imageView);
                }

                // A GONE view would never show the fade-in, so it is made visible here.
                if (imageView.getVisibility() == ImageView.GONE) {
                    imageView.setVisibility(View.VISIBLE);
                }

                //  淡出
            } else if (eventInfo.getEventType() == 3) {
                if (hasDrawable) {
                    ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
                    scale.setDuration(eventInfo.getDuration());
                    scale.setStartDelay(eventInfo.getDelay());
                    scale.start();
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
                            scale.setDuration(eventInfo.getDuration());
                            scale.setStartDelay(eventInfo.getDelay());
                            scale.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .d().listener(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 4) {
                final Object[] points = parsePathPoints(widthScale, heigtScale, imgInfo, eventInfo);

                int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
                try {
                    // Runs only when the image reaches outside the 1280×720 design canvas. A
                    // dimension equal to the full canvas becomes MATCH_PARENT, and any other
                    // dimension is scaled. For example, a width of 400 with widthScale 1.5 gives
                    // 600 px.
                    if (imgInfo.getLeftPx() < 0 || imgInfo.getTopPx() < 0 || (imgInfo.getLeftPx() + imgInfo.getWidth()) > designWidth || (imgInfo.getTopPx() + imgInfo.getHeight()) > baseHeight) {
                        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                designWidth == imgInfo.getWidth() ? matchParent : (int)(imgInfo.getWidth() * widthScale),
                                baseHeight != imgInfo.getHeight() ? (int)(imgInfo.getHeight() * heigtScale) : matchParent);
                        imageView.setAdjustViewBounds(true);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The view stays hidden until the first animation update sets it VISIBLE,
                        // so it never shows at its layout position before it starts moving.
                        imageView.setVisibility(ImageView.INVISIBLE);
                        imageView.invalidate();
                    }

                    ValueAnimator animator = new ValueAnimator();
                    animator = ValueAnimator.ofObject(new PointEvaluator(), points);
                    animator.setDuration(eventInfo.getDuration()).start();
                    animator.setStartDelay(eventInfo.getDelay());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                // Points are already in scaled screen pixels, so they are written
                                // straight into the absolute X and Y of the view.
                                FloatPoint pt = (FloatPoint) animation.getAnimatedValue();
                                imageView.setVisibility(ImageView.VISIBLE);
                                imageView.setX(pt.getX());
                                imageView.setY(pt.getY());
                                imageView.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The drawable is loaded after the animator is built. The motion moves the view
                // whether or not the image has arrived yet.
                if (!hasDrawable) {
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }
            } else if (eventInfo.getEventType() == 6) {

                // The extension is expected as "[sx,sy]". The brackets are stripped, scales[0]
                // drives X and scales[1] drives Y.
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String[] scales = extension.split(",");

                if (hasDrawable) {

                    AnimatorSet animatorSet = new AnimatorSet();
                    // With three values 1, s, s the keyframes are evenly spaced, so the view
                    // reaches the target scale at half the duration and holds it. For example,
                    // "[1.2,1.5]" with 2000 ms grows X to 1.2 and Y to 1.5 over the first 1000 ms,
                    // then stays there.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scales[0]), Float.valueOf(scales[0]));
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scales[1]), Float.valueOf(scales[1]));
                    scaleX.setDuration(eventInfo.getDuration());
                    scaleY.setDuration(eventInfo.getDuration());
                    scaleX.setStartDelay(eventInfo.getDelay());
                    scaleY.setStartDelay(eventInfo.getDelay());
                    // 动画集合
                    animatorSet.playTogether(scaleX, scaleY);
                    animatorSet.start();
                } else {
                    // Glide calls this animator when it applies the loaded image, so the scale
                    // only starts once the drawable is in the view.
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, Float.valueOf(scales[0]), Float.valueOf(scales[0]));
                            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, Float.valueOf(scales[1]), Float.valueOf(scales[1]));
                            scaleX.setDuration(eventInfo.getDuration());
                            scaleY.setDuration(eventInfo.getDuration());
                            scaleX.setStartDelay(eventInfo.getDelay());
                            scaleY.setStartDelay(eventInfo.getDelay());

                            // On this path setDuration(5000) on the set overrides the durations of
                            // both child animators. The set's 2000 ms start delay runs before the
                            // children's own delays. The set is stored in the adapter field,
                            // replacing whatever set was kept there before.
                            PlayPagerAdapter.this.animatorSet = new AnimatorSet();
                            // 动画集合
                            PlayPagerAdapter.this.animatorSet.play(scaleX).with(scaleY);
                            PlayPagerAdapter.this.animatorSet.setDuration(5000L);
                            PlayPagerAdapter.this.animatorSet.setStartDelay(2000L);
                            PlayPagerAdapter.this.animatorSet.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }

            } else if (eventInfo.getEventType() == 7) {
                //fixAlpha 不透明度变化
                String extension = eventInfo.getExtensition();
                // The extension is expected as "[a]", so "[0.6]" fades from 0 up to 0.6. The
                // animation always starts from 0, whatever the current alpha is.
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String alpha = extension;
                if (hasDrawable) {
                    imageView.setAlpha(0);
                    ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "alpha", 0, Float.valueOf(alpha));
                    vTran.setDuration(eventInfo.getDuration());
                    vTran.setStartDelay(eventInfo.getDelay());
                    vTran.start();
                } else {
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            imageView.setAlpha(0);
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "alpha", 0, Float.valueOf(alpha));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setStartDelay(eventInfo.getDelay());
                            vTran.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 8) {
                //yTranslateAnim 垂直方向移动
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                // The value must be a whole number of pixels because it is parsed with
                // Integer.valueOf. For example, "[-20]" moves the view 20 px up, and an empty
                // value means no movement.
                final String yMove = extension;
                if (hasDrawable) {
                    ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(yMove) ? 0f : Integer.valueOf(yMove));
                    vTran.setDuration(eventInfo.getDuration());
                    vTran.setRepeatMode(ObjectAnimator.REVERSE);
                    // A repeat count of -1 means repeat forever. Together with REVERSE, this makes
                    // the view bob back and forth until it is stopped.
                    vTran.setRepeatCount(eventInfo.getRepeatNum() > 0 ? eventInfo.getRepeatNum() : -1);
                    // A delay of 0 is replaced with 1000 ms, so the bobbing never starts
                    // immediately.
                    vTran.setStartDelay(eventInfo.getDelay() == 0 ? 1000 : eventInfo.getDelay());
                    vTran.start();
                } else {
                    com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator listener = new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "translationY", 0f, TextUtils.isEmpty(yMove) ? 0f : Integer.valueOf(yMove));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setRepeatMode(ObjectAnimator.REVERSE);
                            vTran.setRepeatCount(eventInfo.getRepeatNum() > 0 ? eventInfo.getRepeatNum() : -1);
                            vTran.setStartDelay(eventInfo.getDelay() == 0 ? 1000 : eventInfo.getDelay());
                            vTran.start();
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .animate(listener).into(imageView);
                }
            } else if (eventInfo.getEventType() == 9) {
                // 旋转摆动
                String extension = eventInfo.getExtensition();
                extension = extension.replace("[", "");
                extension = extension.replace("]", "");
                final String roll = extension;
                if (hasDrawable) {
                    RotateAnimation mRotateAnimation;
                    // An empty value swings between -5° and 5° around the centre of the view. A
                    // given value is used as both the start and the end angle. The duration is
                    // taken from getDelay(). A repeat count of 0 plays the animation once, and
                    // with fillAfter false the view returns to its original angle afterwards.
                    mRotateAnimation = new RotateAnimation(TextUtils.isEmpty(roll) ? -5f : Float.valueOf(roll), TextUtils.isEmpty(roll) ? 5f : Float.valueOf(roll),
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    mRotateAnimation.setDuration(eventInfo.getDelay());
                    mRotateAnimation.setFillAfter(false);
                    mRotateAnimation.setRepeatCount(eventInfo.getRepeatNum());
                    mRotateAnimation.setRepeatMode(Animation.REVERSE);
                    imageView.startAnimation(mRotateAnimation);
                } else {
                    com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // On the loading path the rotation property goes from 0° to the given
                            // angle, and to 5° when the value is empty.
                            ObjectAnimator vTran = ObjectAnimator.ofFloat(imageView, "rotation", 0f, TextUtils.isEmpty(roll) ? 5f : Float.valueOf(roll));
                            vTran.setDuration(eventInfo.getDuration());
                            vTran.setRepeatMode(ObjectAnimator.REVERSE);
                            vTran.setRepeatCount(eventInfo.getRepeatNum());
                            vTran.setStartDelay(eventInfo.getDelay());
                            vTran.start();
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech
                                .glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    };
                    com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                            .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).d().listener(listener).into(imageView);
                }
            } else {
                // 其他事件类型按 isVisible 决定是否显示
                if (imgInfo.getIsVisible() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    if (!hasDrawable) {
                        com.bumptech.glide.Glide.with(HandVideoPlayFragment.this.context)
                                .load(imgInfo.getFullUrl()).priority(com.bumptech.glide.Priority.LOW)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        @Nullable
        private Object[] parsePathPoints(float widthScale, float heigtScale, PageImgResVo imgInfo, PageEventResVo eventInfo) {
            Object[] points = null;
            try {
                // 解析成json数组
                JSONArray path = new JSONArray(eventInfo.getExtensition());
                // A single point is only an end point, so the image's current design position,
                // scaled, is prepended as the start. The animator then always gets at least two
                // values. With several points, the first one in the list is the start.
                if(path.length()==1){
                    points = new Object[path.length()+1];
                    // For example, leftPx 100 with widthScale 1.5 starts the path at x = 150.
                    points[0] = new FloatPoint(imgInfo.getLeftPx() * widthScale, imgInfo.getTopPx() * heigtScale);
                    JSONObject ptInfo = path.getJSONObject(0);
                    int x = ptInfo.getInt("x");
                    int y = ptInfo.getInt("y");
                    points[1] = new FloatPoint(x * widthScale, y * heigtScale);
                }else{
                    points = new Object[path.length()];
                    for (int i = 0; i < path.length(); i++) {
                        JSONObject ptInfo = path.getJSONObject(i);
                        int x = ptInfo.getInt("x");
                        int y = ptInfo.getInt("y");
                        points[i] = new FloatPoint(x * widthScale, y * heigtScale);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return points;
        }

        /**
         * Returns true if any event targets this image index. A null or empty list gives false,
         * and events with no target are skipped.
         */
        private boolean hasTargetEvent(Integer imgIdx, List<PageEventResVo> events) {
            if (events != null && events.size() > 0) {
                for (PageEventResVo event : events) {
                    if (event.getTargetImgIdx() != null && event.getTargetImgIdx() == imgIdx) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Returns true if any button's destination is this image index. A null or empty list gives
         * false.
         */
        private boolean hasTargetButton(Integer imgIdx, List<PageButtonResVo> buttons) {
            if (buttons != null && buttons.size() > 0) {
                for (PageButtonResVo button : buttons) {
                    if (button.getDstImgIdx() != null && button.getDstImgIdx() == imgIdx) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Returns true only when an image with this index exists on the page and has isVisible
         * equal to 1.
         */
        private boolean isImageVisible(Integer imgIdx, PlayPageResVo pageInfo) {
            if (pageInfo != null && pageInfo.getPageImgs().size() > 0) {
                for (int i = 0; i < pageInfo.getPageImgs().size(); i++) {
                    if (imgIdx == ((PageImgResVo) pageInfo.getPageImgs().get(i)).getImgIdx()
                            && ((PageImgResVo) pageInfo.getPageImgs().get(i)).getIsVisible() == 1) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }

        /**
         * Never returns null. Matching events keep their list order, and events with no target are
         * left out.
         */
        private ArrayList<PageEventResVo> filterEventsByTarget(Integer imgIdx, List<PageEventResVo> events) {
            ArrayList<PageEventResVo> result = new ArrayList<>();
            if (events != null && events.size() > 0) {
                for (PageEventResVo event : events) {
                    if (event.getTargetImgIdx() != null && event.getTargetImgIdx() == imgIdx) {
                        result.add(event);
                    }
                }
                return result;
            }
            return result;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so pages pick up newly loaded data.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem must return the page view itself for this identity check to match.
            return view == object;
        }
    }

    class PagePreloadListener implements LazyViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This requests the page after the one just selected. For example, position 3 asks for
            // page 5, and pages past totalPages or already in pageResponses are not requested
            // again.
            int nextPage = position + 2;
            if (pageResponses != null && !pageResponses.containsKey(nextPage) && nextPage <= totalPages) {
                // The listener is reattached before each request so the loaded result is delivered
                // back to this fragment.
                pageLoader.setListener(HandVideoPlayFragment.this);
                pageLoader.requestPage(HandVideoPlayFragment.this.bookId, HandVideoPlayFragment.this.resourceId, String.valueOf(nextPage));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Only pages that implement CurlFactorListener are changed. All other pages slide as usual.
     */
    public static class PageCurlPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (page instanceof CurlFactorListener) {
                if (position > -1.0 && position < 1.0) {
                    // Cancels the normal sideways slide so a page in view stays in place while its
                    // curl is drawn. Pages outside the (-1, 1) range get their offset reset.
                    page.setTranslationX(-position * page.getWidth());
                } else {
                    page.setTranslationX(0);
                }
                // The curl factor is set only within [-1, 1], including both edges.
                if (position <= 1.0 && position >= -1.0) {
                    ((CurlFactorListener) page).setCurlFactor(position);
                }
            }
        }
    }

    /**
     * For example, fraction 0.25 between (0, 0) and (100, 40) gives (25, 10).
     */
    public class PointEvaluator implements TypeEvaluator {
        // 在起点与终点之间按 fraction 线性插值
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            FloatPoint startPoint = (FloatPoint) startValue;
            FloatPoint endPoint = (FloatPoint) endValue;
            float x = 0f;
            float y = 0f;
            // A null endpoint yields (0, 0) instead of throwing.
            if(startPoint!=null&&endPoint!=null){
                x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
                y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            }
            return new FloatPoint(x, y);
        }
    }

    public class FloatPoint {

        private float x;
        private float y;

        public FloatPoint(float x, float y) {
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

}
