package com.brivetor.handbook.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.event.EventBusHelper;
import com.brivetor.handbook.data.PageButtonResVo;
import com.brivetor.handbook.data.PageEventResVo;
import com.brivetor.handbook.data.PageImgResVo;
import com.brivetor.handbook.data.PlayPageResVo;
import com.brivetor.handbook.helper.MusicHelper;
import com.brivetor.handbook.view.CatalogListener;
import com.brivetor.handbook.view.FAImageView;
import com.brivetor.handbook.view.OnCollectListener;
import com.brivetor.handbook.view.OnPageChangeListener;
import com.brivetor.handbook.view.OnPageFocusListener;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import java.util.ArrayList;
import java.util.List;

public class HandVideoPlayFragment extends BaseBookPlayFragment implements View.OnFocusChangeListener,
        EventBusHelper.EventHandler, OnPageFocusListener, OnPageChangeListener, CatalogListener, OnCollectListener, RecyclerViewTV.OnItemListener {

    public Button button;

    private Context context;

    private int totalPages;
    RecyclerViewTV recyclerView;
    private MusicHelper playerHelper;
    protected List<ResVo> playList = new ArrayList<ResVo>();

    ImageView coverImage3;

    private boolean autoPlay = true;

    boolean isBuffering = false;
    protected boolean autoPlay2 = false;


    /**
     * 动画估值器，按比例在两个点之间插值
     */
    public class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            FloatPoint startPoint = (FloatPoint) startValue;
            float x = 0.0f;
            float y = 0.0f;
            FloatPoint endPoint = (FloatPoint) endValue;
            // If either point is null the result is (0, 0). For example, fraction 0.25 from (0, 0)
            // to (100, 40) gives (25, 10).
            if (startPoint != null && endPoint != null) {
                x = startPoint.getX() + (endPoint.getX() - startPoint.getX()) * fraction;
                y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            }
            return new FloatPoint(x, y);
        }
    }

    class PlayPagerAdapter extends PagerAdapter {

        private ValueAnimator valueAnimator = null;

        long lastChangeTime = 0;

        int designWidth = 1280;
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        private ArrayList<Integer> loadedImgIndexes = new ArrayList<Integer>();

        //显示页面以后根据页面的音乐路径播放音乐
        private void showPage(PlayPageResVo pageResVo) {

            //处理尾页情况
            if (pageResVo.getPageRes().getPageNum() == totalPages && !autoPlay) {
                // On the last page with auto-play off, only the finish dialog is shown, 200 ms
                // later, and no page music plays.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showFinishDialog();
                    }
                }, 200);
                return;
            }

            PageEventResVo eventMusic = null;
            PageEventResVo pageMusic = null;
            //播放事件音乐
            if (pageResVo.getPageEvents() != null && pageResVo.getPageEvents().size() > 0) {
                // Events without a music URL are skipped. If several events share a flag, the last
                // one in the list wins. Flags other than 0 and 1 are ignored.
                for (PageEventResVo eventResVo : pageResVo.getPageEvents()) {
                    if (!TextUtils.isEmpty(eventResVo.getMusicUrl())) {
                        if (eventResVo.getRequiredFlag() == 1) {//事件音乐
                            eventMusic = eventResVo;
                        } else if (eventResVo.getRequiredFlag() == 0) {//页面音乐
                            pageMusic = eventResVo;
                        }
                    }
                }
            } else {
                // A page with no events plays the hint instead of music.
                scheduleHint();
                return;
            }
            // Page music alone never plays here. It only plays alongside event music, otherwise
            // the hint is scheduled.
            if (eventMusic != null) {
                //播放音乐
                if (playerHelper != null) {
                    playerHelper.stop();
                    playerHelper.play(context, eventMusic.getFullMusicUrl());
                    // pageMusic may be null here when the page has only event music.
                    playEventMusic(pageMusic, pageResVo.getPageBtns());
                }
            } else {
                //播放提示语
                scheduleHint();
            }
        }

        /**
         * 处理按钮点击事件,处理跳页，闪烁
         */
        private void handleButtons(final PageButtonResVo btnVo, ViewGroup currentVierw, List<PageButtonResVo> list, PlayPageResVo pageResVo) {
            //处理跳页
            if (btnVo.getButtonType() == 2) {
                // A negative target page means the button does not jump.
                if (btnVo.getDstPageNo() < 0) {
                    return;
                }
                Integer dstPageNo = btnVo.getDstPageNo();

                // Jumping past the end of the pages opens the pay dialog instead of the player.
                if (isEndOfPage(dstPageNo)) {
                    showPayDialog();
                } else {
                    showPlayerView();
                    jumpToPage(dstPageNo);
                }
            } else if (btnVo.getButtonType() == 1) {//处理闪烁
                // The image index is used as the view id. A missing view, or one that is not an
                // FAImageView, makes the flash a no-op.
                View view = currentVierw.findViewById(btnVo.getDstImgIdx());// 找到对应的ImgaeView
                if (view != null && (view instanceof FAImageView)) {
                    ((FAImageView) view).playAnimation();
                }
                return;
            } else if (btnVo.getButtonType() == 0) {//如果是点击按钮
                // A click on one type-0 button applies events for every type-0 button on the page,
                // not only the clicked one.
                if (list.size() > 0) {
                    //找出所有的点击按钮，对其关联的图片执行页面事件
                    for (PageButtonResVo pageButtonResVo : list) {
                        // Null check first, so comparing the Integer type cannot throw on
                        // unboxing.
                        if (pageButtonResVo.getButtonType() != null && pageButtonResVo.getButtonType() == 0) {
                            //找出这个按钮关联的ImageView
                            View page = currentVierw.findViewById(pageButtonResVo.getDstImgIdx());// 找到对应的ImgaeView
                            boolean isTargeted = isTargetedByEvent(pageButtonResVo.getDstImgIdx(), pageResVo.getPageEvents());
                            if (isTargeted) {
                                PageImgResVo pageImg = null;
                                //找同一页中的关联图片
                                for (int i = 0; i < pageResVo.getPageImgs().size(); i++) {
                                    if (pageButtonResVo.getDstImgIdx() == pageResVo.getPageImgs().get(i).getImgIdx()) {
                                        pageImg = pageResVo.getPageImgs().get(i);
                                        break;
                                    }
                                }
                                // This returns from the whole method, so the remaining buttons in
                                // the list are not processed.
                                if (pageImg == null) {
                                    return;
                                }
                                if (page instanceof FAImageView) {
                                    applyPageEvents2(pageResVo, scaleX, scaleY, pageImg, (ImageView) page, true);
                                } else {
                                    applyPageEvents2(pageResVo, scaleX, scaleY, pageImg, (ImageView) page, false);
                                }
                            }

                        }
                    }
                }
            }

        }

    }

}
