/*
 * Series detail screen. It reads a series id from the intent, attaches SeriesPresenter and loads
 * page 1; each result reaches showSeriesResources, which fills the header and, on the first call
 * only, builds one page button per ten episodes, then rebuilds the horizontal episode row. A
 * global focus listener restyles the page buttons and, 200 ms after a page button gains focus,
 * loads that page and updates currentPage. A second presenter loads a store page whose dynamic
 * elements go to showPage, which shows up to four picked at random. currentPage is shared by the
 * focus listener, the episode row's focus links and the click handlers.
 */
package com.brivetor.handbook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtils;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.application.AppCommon;
import com.brivetor.handbook.R;
import com.brivetor.handbook.model.request.SeriesRequest;
import com.brivetor.handbook.model.request.CategoryRepository;
import com.brivetor.handbook.presenter.RecordPresenter;
import com.brivetor.handbook.presenter.SeriesPresenter;
import com.brivetor.handbook.constant.ActivityInitiator;
import com.brivetor.handbook.data.source.DataManager;
import com.brivetor.handbook.data.url.DataCenter;
import com.brivetor.handbook.util.ImageUtil;
import com.brivetor.handbook.view.SeriesView;
import com.brivetor.handbook.view.PageView;
import com.brivetor.handbook.view.DisplayUtils;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 系列书籍详情页面
 */

public class SeriesBookDetailActivity extends BaseActivity
        implements SeriesView, PageView {

    /**
     * Null when the intent has no extras; it is still passed to loadSeries.
     */
    private String seriesId;
    private MainUpView mainUpView;
    private LinearLayout     pageLayout;
    private LinearMainLayout dynamicLayout;
    private TextView titleView;
    private TextView titleWithNumView;
    private TextView descView;
    private ImageView titleImage;

    /**
     * Holds the Button of each page, indexed by page number minus one; the focus listener and the
     * episodes' up-focus links read it.
     */
    private ArrayList<View>     pageButtons = new ArrayList<>();
    private ArrayList<TextView> pageTexts   = new ArrayList<>();
    /**
     * One-based number of the episode page currently shown.
     */
    private int     currentPage  = 1;
    /**
     * Makes sure the page buttons are built only from the first result.
     */
    private boolean firstLoad    = true;
    /**
     * Runs the delayed page loads; pending posts are cleared on each page-button focus and in
     * onDestroy.
     */
    private Handler pageHandler  = new Handler();


    private SmoothHorizontalScrollView episodeScroll;
    private SmoothVorizontalScrollView pageScroll;

    private SeriesPresenter detailPresenter = new SeriesPresenter(new SeriesRequest(DataManager.getInstance()));
    private RecordPresenter storePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_series);
        // Views are found before data loads because the result callbacks write into them.
        findViews();
        readIntent();
        initData();
    }


    @Override
    public void showSeriesResources(List<ResVo> data) {
        // Header text is written only when the presenter has a non-empty series name.
        if(!TextUtils.isEmpty(detailPresenter.seriesName)){
            titleView.setText(detailPresenter.seriesName);
            descView.setText(detailPresenter.seriesDesc);
            titleWithNumView.setText("系列作品 ("+detailPresenter.getSeriesCount()+"部)");

        }
        if (firstLoad) {
            firstLoad = false;
            // Each button shows its episode range, carries its one-based page number as tag and
            // gets a generated id for the episodes' up-focus link.
            for(int i = 0;i<pageCount(detailPresenter.getSeriesCount());i++){
                View pageView = LayoutInflater.from(this).inflate(R.layout.item_series_page_view, pageScroll, false);
                final Button view = (Button) pageView.findViewById(R.id.iv_page);
                view.setText(pageRange(detailPresenter.getSeriesCount(),i+1));

                view.setTag(i + 1);
                view.setId(DisplayUtils.generateId());
                pageView.setTag(i + 1);
                pageLayout.addView(pageView);
                pageButtons.add(view);
                // Focusing page 1 fires the focus listener, but page equals currentPage, so no
                // second load is scheduled.
                if (i == 0) {
                    FocusUtils.requestFocus(view);
                }

            }

        }
        showEpisodes(data);
    }
    private int pageCount(int episodeNum){
        // Ceiling division by ten: 25 episodes give 2 plus 1 = 3 pages; 30 give exactly 3.
        int pageCount =  episodeNum/10;
        return episodeNum%10>0?pageCount+1:pageCount;
    }

    // 每页10部，返回指定页的序号范围，如 "11-20"
    private String pageRange(int episodeNum,int currentPage){
        // Trace for 25 episodes: mod 5, pageCount 2; page 2 satisfies 2 < 3 and gives "11-20";
        // page 3 fails that test, mod > 0, start 20, giving "21-25". For 30 episodes page 3 takes
        // the last branch, "21-30".
        int mod = episodeNum%10;
        int pageCount =  episodeNum/10;
        if(currentPage<(mod>0?pageCount+1:pageCount)){
            return (currentPage-1)*10+1+"-"+currentPage*10;
        }else if(mod>0){
            int start = (currentPage-1)*10;
            return (start+1)+"-"+(start+mod);
        }else {
            return (currentPage-1)*10+1+"-"+currentPage*10;

        }
    }

    private void showEpisodes(List<ResVo> data) {
        // A null or empty page leaves the previous row on screen.
        if (isEmpty(data)) return;
        if(currentPage==1){
            // The title image comes from the first resource of page 1 only.
            ImageUtil.loadScaledImage(DataCenter.getInstance().getSizedImageUrl(12,data.get(0).getImage()),titleImage);
        }
        // The old row is dropped so each page replaces, not appends to, the row.
        if (episodeScroll.getChildCount() > 0) {
            episodeScroll.removeAllViews();
            episodeScroll.postInvalidate();
        }
        // The row container is not focusable, so D-pad focus lands on the episode items.
        LinearMainLayout linearView = new LinearMainLayout(this);
        linearView.setFocusable(false);
        linearView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int paddingTop = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_28);
        linearView.setPadding((int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_80),
                paddingTop,
                (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_80),
                (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_28));

        for (int i = 0; i < data.size(); i++) {
            final ResVo childVo = data.get(i);
            final View item = LayoutInflater.from(this).inflate(R.layout.item_series_view, linearView, false);
            // The first and last items point left or right focus at themselves, so focus stops at
            // the row ends; a single item takes only the first branch.
            if (i == 0) {
                item.setId(R.id.home_row_one_left_view);
                item.setNextFocusLeftId(R.id.home_row_one_left_view);
            } else if (i == data.size() - 1) {
                item.setId(R.id.home_row_one_right_view);
                item.setNextFocusRightId(R.id.home_row_one_right_view);
            }
            // Up from any episode returns to the button of the page being shown; this needs
            // pageButtons built and currentPage within its range.
            item.setNextFocusUpId(pageButtons.get(currentPage-1).getId());
            ImageView iv_hand_home = item.findViewById(R.id.iv_hand_home);
            final TextView textview_name = item.findViewById(R.id.textview_name);
            ImageView image_free_tag = item.findViewById(R.id.image_free_tag);
            if(!TextUtils.isEmpty(childVo.getName())){
                textview_name.setText(childVo.getName());
            }
            // A free flag of 1 shows the free tag; any other value hides it.
            if(childVo.getFreeFlag()==1){
                image_free_tag.setVisibility(View.VISIBLE);
            }else {
                image_free_tag.setVisibility(View.GONE);
            }
            ImageUtil.loadScaledImage(DataCenter.getInstance().getSizedImageUrl(12, childVo.getImage()),iv_hand_home);
            // The tag is the item's index within the page, read back by the click handler.
            item.setTag(i);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        // Absolute episode index: page 2, position 3 gives (2-1)*10+3 = 13.
                        new ActivityInitiator(item.getContext()).setSkip("plist", seriesId, 3,(currentPage-1)*10+position);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Selection plus marquee lets a focused long name scroll; unfocused names end
                    // with an ellipsis.
                    textview_name.setSelected(hasFocus);
                    if (hasFocus) {
                        textview_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        textview_name.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });

            linearView.addView(item);
        }
        episodeScroll.addView(linearView);
        // Each new page starts scrolled to its first item.
        episodeScroll.smoothScrollTo(0, 0);
    }



    private boolean isEmpty(List<ResVo> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 从总体中随机挑选子集
     *
     * @param list   总体
     * @param number 子集个数
     * @return 随机挑选出的子集，总体不足时返回总体本身
     */
    public List<ElementVo> randomPick(final List<ElementVo> list, int number) {
        // A list smaller than number is returned as the same list. Otherwise random indices are
        // drawn and a repeat decrements i so that draw is retried, giving number distinct elements
        // in draw order; choosing 4 from 6 yields 4 different elements.
        if (list.size() < number) return list;
        Random random = new Random();
        List<Integer> nums = new ArrayList<>();
        List<ElementVo> resList = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            int num = random.nextInt(list.size());
            if (!nums.contains(num)) {
                nums.add(num);
                resList.add(list.get(num));
            } else {
                i--;
            }
        }
        return resList;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void findViews() {
        episodeScroll = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_series);
        titleView = (TextView) findViewById(R.id.tv_series_title);
        descView = (TextView) findViewById(R.id.tv_series_desc);
        titleImage = (ImageView) findViewById(R.id.iv_title_pic);
        titleWithNumView = (TextView) findViewById(R.id.tv_series_title_with_num);
        pageLayout = (LinearLayout) findViewById(R.id.ll_series_page);
        dynamicLayout =(LinearMainLayout) findViewById(R.id.main_linear_2);
        mainUpView =(MainUpView) findViewById(R.id.mainUpView);
        pageScroll = (SmoothVorizontalScrollView) findViewById(R.id.vscrollview);
        pageScroll.setFadingEdge(200);
        // Drives both the highlight frame and page switching for the whole screen.
        pageScroll.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus == null) return;
            newFocus.getId();
            newFocus.bringToFront();
            // A focused page button resets all buttons to the selector background and gets the
            // frame at scale 1f.
            if (pageButtons.contains(newFocus)) {
                for (View view : pageButtons) {
                    view.setBackgroundResource(R.drawable.selector_series_page);
                }
                mainUpView.setFocusView(newFocus, oldFocus, 1f);
                final int page = (int) newFocus.getTag();
                // Cancelling pending loads first means that, when focus moves over several buttons
                // within 200 ms, only the last one loads.
                pageHandler.removeCallbacksAndMessages(null);
                if (page != currentPage) {
                    pageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            detailPresenter.loadSeries(seriesId, page);
                            // currentPage changes only when the delayed load runs, not when focus
                            // lands on the button.
                            currentPage=page;

                        }
                    }, 200);
                }
            } else {
                // When focus leaves the page buttons, the button for currentPage gets the selected
                // background so the page on show stays marked.
                if (oldFocus != null && pageButtons.contains(oldFocus)) {
                    for (View view : pageButtons) {
                        if (currentPage == (int) view.getTag()) {
                            view.setBackgroundResource(R.mipmap.series_btn_episode_selected);
                        } else {
                            view.setBackgroundResource(R.drawable.selector_series_page);
                        }
                    }
                }

                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);
            }

        });

    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        seriesId = bundle.getString("value");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending page loads so none runs after the activity is destroyed.
        pageHandler.removeCallbacksAndMessages(null);
        detailPresenter.detachView();
        storePresenter.detachView();
    }

    @Override
    protected void initData() {
        detailPresenter.attachView(this);
        // currentPage is still 1 here, so the first load is page 1.
        detailPresenter.loadSeries(seriesId, currentPage);
        initPresenters();
    }

    private void initPresenters() {
        // A second presenter feeds showPage; onDestroy detaches both.
        storePresenter = new RecordPresenter(new CategoryRepository(DataManager.getInstance()));
        storePresenter.attachView(this);
        storePresenter.loadPage( "mbhbw_store");
        storePresenter.loadData();
    }

    @Override
    public void showPage(PageVo pageVo) {
        List<ElementVo> data = pageVo.getDynrecs();
        if (data != null && data.size() > 0) {
            // Up to four elements; with fewer than four, all are used in their original order.
            List<ElementVo>  resList = randomPick(data, 4);
            for (int i = 0; i < resList.size(); i++) {
                final ElementVo elementVo = resList.get(i);
                final View item = LayoutInflater.from(this).inflate(R.layout.item_series_view, dynamicLayout, false);
                // As in the episode row, the two end items point left and right focus at
                // themselves.
                if (i == 0) {
                    item.setId(R.id.home_row_one_left_view);
                    item.setNextFocusLeftId(R.id.home_row_one_left_view);
                } else if (i == resList.size() - 1) {
                    item.setId(R.id.home_row_one_right_view);
                    item.setNextFocusRightId(R.id.home_row_one_right_view);
                }
                ImageView iv_hand_home = item.findViewById(R.id.iv_hand_home);
                final TextView textview_name = item.findViewById(R.id.textview_name);
                ImageView image_free_tag = item.findViewById(R.id.image_free_tag);

                ImageUtil.loadScaledImage(DataCenter.getInstance().getSizedImageUrl(12,elementVo.getImageVA()),iv_hand_home);
                if(!TextUtils.isEmpty(elementVo.getImgDesA())){
                    textview_name.setText(elementVo.getImgDesA());
                }

                // The element itself is the tag, so the click handler can read it back.
                item.setTag(elementVo);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ElementVo view = (ElementVo) v.getTag();
                            // The next screen is chosen from the element's type, value and
                            // resource type.
                            new ActivityInitiator(item.getContext()).setSkip(view.getEleType(), view.getEleValue(), view.getResType());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

                item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        textview_name.setSelected(hasFocus);
                        if (hasFocus) {
                            textview_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            textview_name.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });

                dynamicLayout.addView(item);
            }


        }
    }

    /**
     * Messages and the resource callbacks below are ignored on this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showResources(List<ResVo> data) {

    }

    @Override
    public void showRelatedResources(List<ResVo> data) {

    }

    @Override
    public void showOtherResources(List<ResVo> elementVos) {

    }
}
