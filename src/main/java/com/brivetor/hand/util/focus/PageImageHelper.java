/*
 * Computes page layout values from page data and writes them onto the shared fragment: the
 * background design size and screen scale factors, the base height for scrollable images, and
 * animation point paths built from event JSON. The instance methods read and change fragment
 * fields (pageImgList, designWidth, designHeight, scaleX, scaleY, imageBaseHeight). They also
 * depend on the fragment's scroll view data being in place. The static helpers are lookups over
 * page events and buttons. Point coordinates are design pixels multiplied by scale factors passed
 * in by the caller, such as those computeBackgroundScale stores.
 */
package com.brivetor.hand.util.focus;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivetor.hand.data.InertiaScrollView;
import com.brivetor.hand.data.PageButtonResVo;
import com.brivetor.hand.data.PageEventResVo;
import com.brivetor.hand.data.PageImgResVo;
import com.brivetor.hand.data.PlayPageResVo;
import com.brivetor.hand.fragment.HandVideoPlayFragment;
import com.brivetor.hand.view.ViewUtil;
import com.brivetor.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责页面相关图片处理
 */
public class PageImageHelper {

    private static final String TAG = "com.brivetor.hand.util.a.d";
    /**
     * computeBackgroundScale runs only while the fragment list holds fewer than this many images,
     * and it examines at most three images per call.
     */
    private static final int MAX_BACKGROUND_IMG_COUNT = 4;
    /**
     * Event type value that filterEventsByImg treats as no event and drops.
     */
    private static final int EVENT_TYPE_NONE = -1;

    /**
     * Screen size is read once in the constructor, and the scale factors are this size divided by
     * the design size.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Shared state: this helper writes its results into fields of this fragment rather than
     * returning them.
     */
    private HandVideoPlayFragment fragment;

    public PageImageHelper(HandVideoPlayFragment fragment) {
        this.fragment = fragment;
        // 屏幕宽
        screenWidth = ViewUtil.getRealSizeScreenWidth(fragment.activityContext);
        // 屏幕高
        screenHeight = ViewUtil.getRealSizeScreenHeight(fragment.activityContext);
    }

    /**
     * 初始化背景图
     */
    public void computeBackgroundScale(PlayPageResVo playPage) {
        // Runs only when fewer than four images are stored and the page has images; otherwise the
        // fragment's design size and scale stay as they were.
        if (fragment.pageImgList.size() < MAX_BACKGROUND_IMG_COUNT &&
                playPage.getPageImgs() != null && playPage.getPageImgs().size() > 0) {
            // Only the first three page images are examined; with two images, size becomes 2.
            int size = 3;
            if (playPage.getPageImgs().size() < 3) {
                size = playPage.getPageImgs().size();
            }
            for (int i = 0; i < size; i++) {
                PageImgResVo pageImg = playPage.getPageImgs().get(i);
                // Accepts images whose width is strictly between 1200 and 1300 and whose height is
                // strictly between 700 and 730. For example, 1280x720 passes, while 1300x720 and
                // 1280x700 do not.
                if (pageImg.getWidth() > 1200 && pageImg.getHeight() > 700 &&
                        pageImg.getWidth() < 1300 && pageImg.getHeight() < 730) {
                    // 背景图片尺寸取获取到的第一张
                    if (fragment.pageImgList.size() <= 0) {
                        fragment.designWidth = pageImg.getWidth();
                        fragment.designHeight = pageImg.getHeight();
                    }
                    fragment.pageImgList.add(pageImg);
                }
            }
            // The widest stored image then sets the design size and brings its own height, so
            // height is not a separate maximum; on equal widths the earlier image is kept. The
            // screen size is then divided by it. For example, a 1920x1080 screen over a 1280x720
            // design gives 1.5 on both axes, and each axis is scaled independently.
            if (fragment.pageImgList.size() > 0) {
                for (PageImgResVo imgResVo : fragment.pageImgList) {
                    if (fragment.designWidth < imgResVo.getWidth()) {
                        fragment.designWidth = imgResVo.getWidth();
                        fragment.designHeight = imgResVo.getHeight();
                    }
                }
            }
            // 根据屏幕宽度计算背景伸缩比例
            fragment.scaleX = (float) screenWidth / fragment.designWidth;
            // 根据屏幕高度计算背景伸缩比例
            fragment.scaleY = (float) screenHeight / fragment.designHeight;
            Logger.error(TAG, "bgImgWidth: " + fragment.designWidth + ", bgImgHeight: " + fragment.designHeight +
                    ", scaleWidthSize: " + fragment.scaleX + ", scaleHeightSize: " + fragment.scaleY);
        }
    }

    /**
     * 支持滑动的图片需要设置默认高度
     */
    public boolean applyHeightForImage(int scrollViewIndex, String imgUrl) {
        // The base height comes from the first scroll view whose first image URL matches,
        // ignoring case.
        if (fragment.scrollViewsByIndex == null || fragment.scrollViewsByIndex.size() <= 0 ||
                TextUtils.isEmpty(imgUrl) || scrollViewIndex < 0) {
            // Returns false without touching imageBaseHeight when there are no scroll views, the
            // URL is empty or the index is negative.
            return false;
        }
        // Only scroll views grouped under this index are searched, and only each view's first
        // image is compared.
        List<InertiaScrollView> inertiaScrollViews = fragment.scrollViewsByIndex.get(scrollViewIndex);
        if (inertiaScrollViews != null && inertiaScrollViews.size() > 0) {
            for (InertiaScrollView view : inertiaScrollViews) {
                if (view.imgInfos != null && !TextUtils.isEmpty(view.imgInfos[0].getImgUrl())
                        && view.imgInfos[0].getImgUrl().equalsIgnoreCase(imgUrl)) {
                    // Side effect: the matching view's height becomes the fragment's
                    // imageBaseHeight, while a false result leaves the previous value in place.
                    fragment.imageBaseHeight = view.height;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有图片组
     */
    public boolean hasImageGroup(int scrollViewIndex) {
        // A null or empty collection yields false before any lookup by index.
        if (fragment.scrollViewsByIndex != null && fragment.scrollViewsByIndex.size() > 0) {
            // True only when the entry for scrollViewIndex exists and is non-empty.
            return fragment.scrollViewsByIndex.get(scrollViewIndex) != null &&
                    fragment.scrollViewsByIndex.get(scrollViewIndex).size() > 0;
        }
        return false;
    }

    /**
     * Finds the event targeting this image and turns its extension, a JSON array of objects with x
     * and y, into screen points. If several events target the image, the last one in page order
     * wins. Returns null when the inputs or page events are missing, when no event matches, or
     * when the text fails to parse.
     */
    @Nullable
    public static PagePoint[] buildPointsFromEvent(float scaleWidthSize, float scaleHeightSize,
                                                   PageImgResVo pageImgResVo, PlayPageResVo playPage) {
        if (pageImgResVo != null && playPage != null && playPage.getPageEvents() != null) {
            PageEventResVo pageEventResVo = null;
            for (PageEventResVo event : playPage.getPageEvents()) {
                if (pageImgResVo.getImgIdx().equals(event.getTargetImgIdx())) {
                    pageEventResVo = event;
                }
            }
            if (pageEventResVo == null) {
                return null;
            }
            PagePoint[] points = null;
            try {
                // Each point is the design x and y multiplied by the matching scale factor.
                JSONArray array = new JSONArray(pageEventResVo.getExtensition());
                // A single extension point gets the image's own top-left corner prepended as the
                // start, so the path has two points. For example, leftPx 100, topPx 50, scale 1.5
                // and extension [{"x":400,"y":200}] give (150,75) then (600,300).
                if (array.length() == 1) {
                    points = new PagePoint[array.length() + 1];
                    points[0] = new PagePoint(
                            (float) pageImgResVo.getLeftPx() * scaleWidthSize,
                            (float) pageImgResVo.getTopPx() * scaleHeightSize);
                    JSONObject object = array.getJSONObject(0);
                    int x = object.getInt("x");
                    int y = object.getInt("y");
                    points[1] = new PagePoint((float) x * scaleWidthSize, (float) y * scaleHeightSize);
                } else {
                    // Otherwise points map one to one, and an empty array gives a zero-length
                    // result, not null.
                    points = new PagePoint[array.length()];
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        int x = object.getInt("x");
                        int y = object.getInt("y");
                        points[j] = new PagePoint((float) x * scaleWidthSize, (float) y * scaleHeightSize);
                    }
                }
            } catch (JSONException e) {
                // points is returned as built so far: null if the text itself failed to parse, or
                // an array whose remaining slots are null if a later entry failed.
                e.printStackTrace();
            }
            return points;
        }
        return null;
    }

    /**
     * 根据事件扩展提取点集
     */
    @Nullable
    public static Object[] buildPointsFromExtension(float scaleWidthSize, float scaleHeightSize,
                                                    PageImgResVo pageImgResVo, PageEventResVo pageEventResVo) {
        // Same conversion as buildPointsFromEvent, but for an event the caller has already chosen.
        // The elements are PagePoint objects, the type PointEvaluator casts its values to. Neither
        // pageEventResVo nor pageImgResVo is checked for null, so both are required.
        Object[] points = null;
        try {
            JSONArray array = new JSONArray(pageEventResVo.getExtensition());
            // As above, a single entry means the image's scaled top-left corner becomes the first
            // point.
            if (array.length() == 1) {
                points = new Object[array.length() + 1];
                points[0] = new PagePoint(
                        (float) pageImgResVo.getLeftPx() * scaleWidthSize,
                        (float) pageImgResVo.getTopPx() * scaleHeightSize);
                JSONObject object = array.getJSONObject(0);
                int x = object.getInt("x");
                int y = object.getInt("y");
                points[1] = new PagePoint((float) x * scaleWidthSize, (float) y * scaleHeightSize);
            } else {
                points = new Object[array.length()];
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    int x = object.getInt("x");
                    int y = object.getInt("y");
                    points[j] = new PagePoint((float) x * scaleWidthSize, (float) y * scaleHeightSize);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return points;
    }

    /**
     * 是否包含目标图片
     */
    public static boolean hasTargetImg(Integer imgIdx, List<PageEventResVo> pageEventResVoList) {
        // Returns true on the first event whose target image index equals imgIdx. Events without a
        // target are skipped, and a null or empty list gives false.
        if (pageEventResVoList != null && pageEventResVoList.size() > 0) {
            for (PageEventResVo pageEventResVo : pageEventResVoList) {
                if (pageEventResVo.getTargetImgIdx() != null && pageEventResVo.getTargetImgIdx().equals(imgIdx)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 是否包含目的图片
     */
    public static boolean hasDstImg(Integer imgIdx, List<PageButtonResVo> pageButtons) {
        if (pageButtons != null && pageButtons.size() > 0) {
            for (PageButtonResVo pageButton : pageButtons) {
                if (pageButton.getDstImgIdx() == imgIdx) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * A null or negative index is rejected before the page is examined, and matching uses equals
     * against each event's index.
     */
    public static boolean hasEventIdx(Integer eventIdx, PlayPageResVo playPage) {
        if (eventIdx == null || eventIdx < 0) {
            return false;
        }
        if (playPage == null || playPage.getPageEvents() == null || playPage.getPageEvents().size() <= 0) {
            return false;
        }
        for (PageEventResVo pageEventResVo : playPage.getPageEvents()) {
            if (eventIdx.equals(pageEventResVo.getEventIdx())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 筛选目标图片的事件
     */
    public static ArrayList<PageEventResVo> filterEventsByImg(Integer imgIdx, List<PageEventResVo> pageEvents) {
        // The result is never null: a null or empty input returns this empty list.
        ArrayList<PageEventResVo> targetImgEvents = new ArrayList<>();
        if (pageEvents != null && pageEvents.size() > 0) {
            for (PageEventResVo pageEventResVo : pageEvents) {
                // Keeps events aimed at imgIdx whose type is not -1, in input order.
                if (pageEventResVo.getTargetImgIdx() != null &&
                        pageEventResVo.getTargetImgIdx().equals(imgIdx) &&
                        pageEventResVo.getEventType() != EVENT_TYPE_NONE) {
                    targetImgEvents.add(pageEventResVo);
                }
            }
            return targetImgEvents;
        }
        return targetImgEvents;
    }
}
