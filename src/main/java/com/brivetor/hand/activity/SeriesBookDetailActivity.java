/*
 * Shows one picture-book series: a title, description and large cover, a row of page buttons with
 * ten works per page, and a horizontal row holding the current page's works. A series presenter
 * loads pages and calls back into onResListLoaded, while a second presenter loads a column whose
 * recommendations fill a lower row through onHomeMoreSuccess. A global focus listener links the
 * two: focusing a page button schedules a load of that page after a short delay, and currentPage,
 * which is shared by the focus listener, the item builder and the click handlers, tracks which
 * page is shown. Clicking a work or a recommendation records the action through PlayHelper and
 * opens the target through ActivityInitiator.
 */
package com.brivetor.hand.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.PageVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.datasource.ListAltPresenter;
import com.brivetor.hand.datasource.PageDataSource;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.listener.HomeMoreListener;
import com.brivetor.hand.listener.ResVoListListener;
import com.brivetor.hand.presenter2.ColumnFreePresenter;
import com.brivetor.hand.presenter2.SeriesPictureBookPresenter;
import com.brivetor.hand.view.ViewUtil;
import com.brivetor.logging.SystemUtils;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;
import com.open.androidtvwidget.view.SmoothVorizontalScrollView;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SeriesBookDetailActivity extends BaseActivity implements ResVoListListener, HomeMoreListener {

    private SmoothHorizontalScrollView seriesScrollView;//系列作品布局
    private TextView titleText;//系列作品标题
    private TextView descText;//系列作品简介
    private ImageView titleImage;//系列作品图
    private TextView titleWithNumText;
    private LinearMainLayout mainLinearLayout;
    private SmoothVorizontalScrollView verticalScrollView;
    private MainUpView mainUpView;
    private LinearLayout pageContainer;

    /**
     * Read from the "value" intent extra; it is used for every page load and every click record,
     * so it must be set before init() runs.
     */
    private String seriesValue;//系列作品code

    private ColumnFreePresenter recommendPresenter;

    /**
     * Created at field initialisation; its title, description and total count are read back in
     * onResListLoaded after each load.
     */
    private SeriesPictureBookPresenter seriesPresenter
            = new SeriesPictureBookPresenter(new ListAltPresenter(ApiWrapper.getInstance()));

    /**
     * Holds the page Buttons in page order, so index currentPage - 1 is the button of the shown
     * page; the focus listener uses contains() on it to tell page buttons from other views.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private ArrayList<TextView> pageTextViews = new ArrayList<>();

    /**
     * 1-based page number of the works currently displayed; it changes only inside the delayed
     * page-load runnable.
     */
    private int currentPage = 1;

    /**
     * Ensures the page buttons are built from the total count only on the first load callback and
     * not again on later page loads.
     */
    private boolean firstLoad = true;

    /**
     * Posts delayed page loads so that moving quickly across page buttons can cancel earlier
     * requests.
     */
    private final Handler pageHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hand_series);
        initViews();
        // Must run before init(), because init() loads the first page with seriesValue.
        initIntentData();
        init();
    }

    @Override
    public void onResListLoaded(List<ResVo> list) {
        // Header text is updated only when the presenter reports a non-empty title.
        if (!TextUtils.isEmpty(seriesPresenter.title)) {
            titleText.setText(seriesPresenter.title);
            descText.setText(seriesPresenter.description);
            titleWithNumText.setText("系列作品 (" + seriesPresenter.getTotalCount() + "部)");
        }
        if (firstLoad) {
            firstLoad = false;
            // E.g. a total of 23 gives 3 buttons labelled "1-10", "11-20" and "21-23".
            int pageCount = getPageCount(seriesPresenter.getTotalCount());
            View seriesItem;
            for (int i = 0; i < pageCount; ++i) {
                seriesItem = LayoutInflater.from(this).inflate(R.layout.item_series_page_view, verticalScrollView, false);
                Button pageText = (Button) seriesItem.findViewById(R.id.iv_page);
                pageText.setText(getPageRangeText(seriesPresenter.getTotalCount(), i + 1));
                // The 1-based page number is stored as the tag; the focus listener reads it back
                // to decide which page to load.
                pageText.setTag(i + 1);
                // Each button needs a unique runtime id because item views point their up-focus at
                // it via setNextFocusUpId.
                pageText.setId(ViewUtil.generateViewId());
                pageText.setTextColor(getResources().getColor(R.color.white_ffffff));
                seriesItem.setTag(i + 1);
                pageContainer.addView(seriesItem);
                pageViews.add(pageText);
                if (i == 0) {
                    //默认选中第一个
                    SystemUtils.focusView(pageText);
                }
                // The last button's right focus points at itself, so pressing right on it keeps
                // focus in the page row.
                if (i == pageCount - 1) {
                    pageText.setNextFocusRightId(pageText.getId());
                }
            }
        }
        // Runs on every load, including the first, after the page buttons exist so up-focus ids
        // can be resolved.
        showSeriesItems(list);
    }

    /**
     * Ceiling of totalCount / 10. For example 23 → 3, 20 → 2, 0 → 0.
     */
    private int getPageCount(int totalCount) {
        int size = 10;
        int pageCount = (totalCount % size > 0) ? totalCount / size + 1 : totalCount / size;
        return pageCount;
    }

    /**
     * 获取分页范围
     */
    private String getPageRangeText(int totalCount, int page) {
        // E.g. total 23: itemCount 3, pageCount 2, so pages 1 and 2 take the first branch and page
        // 3 yields "21-23"; total 21 page 3 yields "21"; total 20 page 2 yields "11-20".
        int size = 10;
        int itemCount = totalCount % size;
        int pageCount = totalCount / size;
        // Every page before the last is a full page of ten.
        if (page < ((itemCount > 0) ? pageCount + 1 : pageCount)) {
            return (page - 1) * size + 1 + "-" + page * size;
        }

        if (itemCount > 0) {
            int fi = (page - 1) * size + 1;
            int li = (page - 1) * size + itemCount;
            // A last page holding a single work is labelled by its number alone instead of a
            // range.
            if (fi == li) {
                return "" + fi;
            }
            return fi + "-" + li;
        }

        // Reached when the total divides evenly by ten, so the last page is full, e.g. total 20
        // page 2 gives "11-20".
        return (page - 1) * size + 1 + "-" + page * size;
    }

    private void showSeriesItems(List<ResVo> list) {
        // Null or empty results leave the current row and cover untouched.
        if (isListEmpty(list)) return;
        // The large cover comes from the first work of page 1 only; other pages keep the existing
        // cover.
        if (currentPage == 1) {
            //刷新系列作品大图
            ResVo firstItem = list.get(0);
            String image = RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, firstItem.getImage());
            // With an empty image URL the method returns here, so the item row for page 1 is not
            // rebuilt either.
            if (TextUtils.isEmpty(image)) {
                return;
            }
            ImageLoader.loadImage(this, titleImage, image);
        }
        //刷新系列作品小图标
        if (seriesScrollView.getChildCount() > 0) {
            seriesScrollView.removeAllViews();
            seriesScrollView.postInvalidate();
        }
        // A fresh non-focusable container per page; focus goes to the item views inside it.
        LinearMainLayout linearMainLayout = new LinearMainLayout(this);
        linearMainLayout.setFocusable(false);
        linearMainLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        int paddingTop = (int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_28);
        linearMainLayout.setPadding((int) AppCommon.getInstance().getResources().getDimension(R.dimen.width_80), paddingTop, (int)
                AppCommon.getInstance().getResources().getDimension(R.dimen.width_80), (int)
                AppCommon.getInstance().getResources().getDimension(R.dimen.width_28));
        for (int i = 0; i < list.size(); ++i) {
            final ResVo item = list.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, linearMainLayout, false);

            {
                // The first item's left focus and the last item's right focus point at themselves
                // so left/right stop at the row ends; a single-item list only takes the first
                // branch.
                if (i == 0) {
                    itemView.setId(R.id.home_row_one_left_view);
                    itemView.setNextFocusLeftId(R.id.home_row_one_left_view);
                } else if (i == list.size() - 1) {
                    itemView.setId(R.id.home_row_one_right_view);
                    itemView.setNextFocusRightId(R.id.home_row_one_right_view);
                }
                // Pressing up from any work returns focus to the button of the page being shown.
                itemView.setNextFocusUpId(pageViews.get(currentPage - 1).getId());

                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_hand_home);
                TextView nameView = (TextView) itemView.findViewById(R.id.textview_name);
                ImageView freeView = (ImageView) itemView.findViewById(R.id.image_free_tag);
                if (!TextUtils.isEmpty(item.getName())) {
                    nameView.setText(item.getName());
                }
                // The free badge is shown only when the flag equals 1 and is removed from layout
                // otherwise.
                if (item.getFreeFlag() == 1) {
                    freeView.setVisibility(View.VISIBLE);
                } else freeView.setVisibility(View.GONE);


                ImageLoader.loadTopRoundedImageWithContext(this, imageView, -1, RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, item.getImage()));

                // The item's index within this page is kept as the view tag for the click handler.
                final int pos = i;
                itemView.setTag(pos);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int p = (Integer) v.getTag();
                            // 保存集合
                            PlayHelper.getInstance().addCollect("系列作品", SeriesBookDetailActivity.class.getSimpleName(), "plist", seriesValue);
                            ActivityInitiator initiator = new ActivityInitiator(itemView.getContext());
                            // Converts the in-page index to an index within the whole series: page
                            // 3, item 4 gives (3 - 1) * 10 + 4 = 24.
                            initiator.setSkip("plist", seriesValue, 3, (currentPage - 1) * 10 + p);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // While focused the name scrolls as a marquee; without focus it is cut off with an
                // ellipsis at the end.
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        nameView.setSelected(hasFocus);
                        if (hasFocus) {
                            nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            nameView.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
                linearMainLayout.addView(itemView);
            }
        }
        // The new row is scrolled back to its start so the first work of the page is in view.
        seriesScrollView.addView(linearMainLayout);
        seriesScrollView.smoothScrollTo(0, 0);

    }

    private boolean isListEmpty(List<ResVo> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns the given list itself when it has fewer than count elements; otherwise returns count
     * distinct elements chosen at random in a new list.
     */
    public List<ElementVo> randomPick(List<ElementVo> list, int count) {
        if (list.size() < count) {
            return list;
        }
        Random rd = new Random();
        int resultCount = count;
        List<Integer> temp = new ArrayList<>();
        List<ElementVo> result = new ArrayList<>();
        int index = 0;
        // Rejection sampling: a duplicate index undoes the increment so the same slot is drawn
        // again; this ends because count is at most the list size, so enough distinct indices
        // exist.
        for (int i = 0; i < resultCount; ++i) {
            index = rd.nextInt(list.size());
            if (!temp.contains(index)) {
                temp.add(index);
                result.add(list.get(index));
            } else {
                i--;
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResListMoreLoaded(List<ResVo> list) {

    }

    private void initViews() {
        seriesScrollView = (SmoothHorizontalScrollView) findViewById(R.id.hscroll_series);
        titleText = (TextView) findViewById(R.id.tv_series_title);
        descText = (TextView) findViewById(R.id.tv_series_desc);
        titleImage = (ImageView) findViewById(R.id.iv_title_pic);
        titleWithNumText = (TextView) findViewById(R.id.tv_series_title_with_num);
        pageContainer = (LinearLayout) findViewById(R.id.ll_series_page);
        mainLinearLayout = (LinearMainLayout) findViewById(R.id.main_linear_2);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        verticalScrollView = (SmoothVorizontalScrollView) findViewById(R.id.vscrollview);
        verticalScrollView.setFadingEdge(200);
        // A single listener on the view tree sees every focus move in the window and drives both
        // the focus highlight and page switching.
        verticalScrollView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            // 获取移动控件，设置移动
            if (newFocus == null) {
                return;
            }
            // Raising the focused view keeps its enlarged highlight drawn above neighbouring
            // views.
            newFocus.bringToFront();
            // Entering a page button clears any "selected" background on all buttons so only the
            // focus selector applies while the user moves along the row.
            if (pageViews.contains(newFocus)) {
                for (View text : pageViews) {
                    text.setBackgroundResource(R.drawable.selector_series_page);
                }
                mainUpView.setFocusView(newFocus, oldFocus, 1.0f);
                final int pageIndex = (int) newFocus.getTag();
                // Cancels any load still waiting, so only a button kept focused for 200 ms
                // triggers a request.
                pageHandler.removeCallbacksAndMessages(null);
                // Refocusing the button of the page already shown does not reload; it only scrolls
                // the works row back to its start.
                if (pageIndex != currentPage) {
                    pageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seriesPresenter.loadSeriesPictureBook(seriesValue, pageIndex);
                            // currentPage is updated here, once the load is requested, rather than
                            // when focus merely passes over a button.
                            currentPage = pageIndex;
                        }
                    }, 200);
                } else {
                    seriesScrollView.smoothScrollTo(0, 0);
                }
            } else {
                // When focus leaves the page row, the shown page's button gets the selected
                // background so the user can still see which page is displayed.
                if (oldFocus != null && pageViews.contains(oldFocus)) {
                    for (View text : pageViews) {
                        if (currentPage == (int) text.getTag()) {
                            text.setBackgroundResource(R.mipmap.series_btn_episode_selected);
                        } else {
                            text.setBackgroundResource(R.drawable.selector_series_page);
                        }
                    }
                }
                // Non-page views get a larger highlight scale (1.2) than page buttons (1.0).
                mainUpView.setFocusView(newFocus, oldFocus, 1.2f);

            }
        });
    }


    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Stays null when the intent carries no extras.
        seriesValue = bundle.getString("value");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed loads so none runs after the activity is destroyed.
        pageHandler.removeCallbacksAndMessages(null);
        seriesPresenter.dispose();
        recommendPresenter.dispose();
    }

    @Override
    protected void init() {
        seriesPresenter.setView(this);
        // Loads page 1 first; its callback builds the page buttons and the first row.
        seriesPresenter.loadSeriesPictureBook(seriesValue, currentPage);
        initPresenters();
    }

    private void initPresenters() {
        recommendPresenter = new ColumnFreePresenter(new PageDataSource(ApiWrapper.getInstance()));
        recommendPresenter.setView(this);
        // The recommendations row comes from this fixed column code and is delivered to
        // onHomeMoreSuccess.
        recommendPresenter.setColumnCode("mbhbw_store");
        recommendPresenter.loadColumn();
    }


    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onHomeMoreSuccess(PageVo pageVo) {
        List<ElementVo> dynrecs = pageVo.getDynrecs();
        // Shows at most four recommendations; with fewer than four available, all of them are
        // shown in their original order.
        if (dynrecs != null && dynrecs.size() > 0) {
            final List<ElementVo> picked = randomPick(dynrecs, 4);
            for (int i = 0; i < picked.size(); ++i) {
                final ElementVo item = picked.get(i);
                final View itemView = LayoutInflater.from(this).inflate(R.layout.item_series_view, mainLinearLayout, false);

                {
                    //关联首位
                    if (i == 0) {
                        itemView.setId(R.id.home_row_one_left_view);
                        itemView.setNextFocusLeftId(R.id.home_row_one_left_view);
                    } else if (i == picked.size() - 1) {
                        itemView.setId(R.id.home_row_one_right_view);
                        itemView.setNextFocusRightId(R.id.home_row_one_right_view);
                    }
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_hand_home);
                    TextView nameView = (TextView) itemView.findViewById(R.id.textview_name);
                    ImageView freeView = (ImageView) itemView.findViewById(R.id.image_free_tag);
                    ImageLoader.loadTopRoundedImageWithContext(this, imageView, -1, RetrofitManagement.getInstance().getImageBaseUrl(RetrofitManagement.HOST_FILE, item.getImageVA()));
                    if (!TextUtils.isEmpty(item.getImgDesA())) {
                        nameView.setText(item.getImgDesA());
                    }
                    itemView.setTag(item);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ElementVo element = (ElementVo) v.getTag();
                                String type = element.getEleType();
                                String value = element.getEleValue();
                                //相似推荐
                                String code = null;
                                int p = 0;
                                for (int j = 0; j < picked.size(); ++j) {
                                    // Finds the clicked element's position among the picked items
                                    // by identity, because the tag holds the element and not an
                                    // index.
                                    if (element == picked.get(j)) {
                                        p = j;
                                        break;
                                    }
                                }

                                // Positions 0 to 3 each map to a separate record code that is
                                // passed to addRecordDetailed.
                                if (p == 3) {
                                    code = "hbw03005";
                                } else if (p == 2) {
                                    code = "hbw03004";
                                } else if (p == 1) {
                                    code = "hbw03003";
                                } else if (p == 0) {
                                    code = "hbw03002";
                                }


                                PlayHelper.getInstance().addRecordDetailed(code, PageRecord.CeloPage.page, PageRecord
                                                .CeloPage.pageByName,
                                        "dbzplist",
                                        "相似推荐区",
                                        type,
                                        type);
                                ActivityInitiator initiator = new ActivityInitiator(itemView.getContext());
                                // Unlike the series row, recommendations open using the element's
                                // own type, value and resource type.
                                initiator.setSkip(type, value, element.getResType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            nameView.setSelected(hasFocus);
                            if (hasFocus) {
                                nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            } else {
                                nameView.setEllipsize(TextUtils.TruncateAt.END);
                            }
                        }
                    });
                    mainLinearLayout.addView(itemView);
                }

            }
        }
    }
}
