/*
 * Shows picture books in a three-column TV grid under a row of five tab images, loading the
 * selected tab's books from the network. init reads the starting tab from the Intent, initViews
 * wires the grid, the tabs and the close button, and loadTab clears the shared books list and
 * starts that tab's request. Tab focus drives selection: onFocusChange calls selectTab, which
 * updates currentTab and reloads. The request callbacks append into books, which the adapter also
 * holds, then refresh the adapter and toggle the progress bar and empty tip. Clicking a book
 * records a collect entry, then opens either a direct skip or a series detail page, depending on
 * currentTab.
 */
package com.brivetor.hand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.PlayHelper;
import com.brivetor.common.constant.ActivityInitiator;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.util.ImageLoader;
import com.brivetor.hand.base.BaseObserver;
import com.brivetor.hand.base.adapter.BaseNormalAdapter;
import com.brivetor.hand.base.adapter.ViewHolder;
import com.brivetor.hand.data.PageRecord;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.data.http.RetrofitManagement;
import com.brivetor.hand.data.request.TagMenuListRequest;
import com.brivetor.hand.data.response.TagMenuListReponse;
import com.brivetor.hand.data.vo.TagListVo;
import com.brivetor.hand.entity.BookItem;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.hand.widget.FocusImageView;
import com.brivetor.hand.view.tvrecyclerview.widget.TvRecyclerView;
import com.brivetor.logging.ToastUtils;
import com.ott.handbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部绘本界面
 */
public class AllSeriesPictureBookActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Indexed by currentTab; the name is sent as the collect label when a book is clicked, so its
     * order must match the tab images.
     */
    private static final String[] TAB_NAMES = {"全部绘本", "幼教故事", "趣味童话", "名著故事", "免费专区"};
    private TvRecyclerView recyclerView;
    private BaseNormalAdapter<BookItem> adapter;
    private LinearLayout tagContainer;
    private FocusImageView tabViews[];
    private ProgressBar progressBar;
    /**
     * The observer of the latest request; loadTab calls retry() on it before issuing the next
     * request.
     */
    private BaseObserver callback;
    private TextView tipText;
    /**
     * Index of the selected tab, 0 to 4; it chooses the request in loadTab, the tab that focus
     * returns to from the grid's top row, and the click behaviour.
     */
    private int currentTab = 0;
    /**
     * One list shared with the adapter: loadTab clears it, and the callbacks append to it before
     * handing it back with setItems.
     */
    private List<BookItem> books = new ArrayList<>();
    /**
     * @param context
     * @param tag     0：全部绘本；1：幼教故事；2：趣味童话；3：名著故事；4.免费专区
     */
    public static void start(Context context, int tag) {
        Intent intent = new Intent(context, AllSeriesPictureBookActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_picture_book);
        init();

    }

    @Override
    protected void init() {
        if (getIntent()!=null){
            // A missing extra means tab 0; the value must index an existing tab child, or
            // initViews fails on tabViews[currentTab].
            currentTab = getIntent().getIntExtra("tag",0);
        }
        initViews();
        loadTab(currentTab);
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        tipText = findViewById(R.id.book_tip_tv);
        recyclerView = findViewById(R.id.recyclerView);
        tagContainer = findViewById(R.id.book_tag_ll);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {

                int itemPosition = getPosition(focused);
                switch (direction) {
                    case View.FOCUS_UP:
                        // Moving up from position 1 scrolls position 0 flush to the top.
                        int previousPosition = itemPosition - 1;
                        if (previousPosition == 0) {
                            scrollToPositionWithOffset(previousPosition, 0);
                        }
                        // 顶部一行向上返回标签
                        int groupIndex = getSpanSizeLookup().getSpanGroupIndex(itemPosition, getSpanCount());
                        if (groupIndex == 0) {
                            return tabViews[currentTab];
                        }
                        break;
                    case View.FOCUS_DOWN:
                        // 底部一行向下不让焦点消失
                        int lastRowIndex = getSpanSizeLookup().getSpanGroupIndex(getItemCount() - 1, getSpanCount());
                        int focusRowIndex = getSpanSizeLookup().getSpanGroupIndex(itemPosition, getSpanCount());
                        if (focusRowIndex == lastRowIndex) {
                            return focused;
                        }
                        break;
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        initAdapter();
        recyclerView.setAdapter(adapter);

        // Each child of the tag container must be a FocusImageView; its index is stored as its tag
        // so onFocusChange can tell which tab gained focus.
        tabViews = new FocusImageView[tagContainer.getChildCount()];
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            tabViews[i] = (FocusImageView) tagContainer.getChildAt(i);
            tabViews[i].setTag(i);
            tabViews[i].setOnFocusChangeListener(this);
        }
        // Focusing the start tab fires onFocusChange, but selectTab sees the same index and
        // returns, so init's own loadTab is the only first load.
        tabViews[currentTab].requestFocus();
        tabViews[currentTab].setSelected(true);
        findViewById(R.id.book_close_iv).setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new BaseNormalAdapter<BookItem>(this, books, false) {

            @Override
            protected void bindItem(ViewHolder holder, BookItem item, int pos) {
                TextView titleTv = (TextView) holder.findView(R.id.tv_title);
                ImageView imageView = (ImageView) holder.findView(R.id.iv_picture_book);
                // An empty name leaves the title view's text untouched.
                if (!TextUtils.isEmpty(item.getName())) {
                    titleTv.setText(item.getName());
                }
                String url = RetrofitManagement.getInstance().getImageBaseUrl(item.getImg());
                ImageLoader.loadTopRoundedImageWithContext(context, imageView, -1, url);
            }

            @Override
            protected void onItemFocusChanged(View itemView, BookItem item, int pos, boolean isFocus) {
                super.onItemFocusChanged(itemView, item, pos, isFocus);
                itemView.<TextView>findViewById(R.id.tv_title).setSelected(isFocus);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.item_recycler_book;
            }
        };
        adapter.setItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object vo, int pos) {
                BookItem item = books.get(pos);
                String type = "plist";
                // Tab 4 items go out with type "res" and are opened directly through setSkip;
                // other tabs use "plist" and open SeriesBookDetailActivity with the code under
                // "value".
                if (currentTab == 4) {
                    type = "res";
                }
                String id = item.getCode();
                // The collect entry is recorded before navigation, with the tab name as label and
                // this class's simple name as source.
                PlayHelper.getInstance().addCollect(TAB_NAMES[currentTab], AllSeriesPictureBookActivity.class.getSimpleName(), type, id);
                if (currentTab == 4) {
                    new ActivityInitiator(AllSeriesPictureBookActivity.this).setSkip(type, id, 3, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("value", item.getCode());
                    new ActivityInitiator(AllSeriesPictureBookActivity.this).openActivity(SeriesBookDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 获取单标签大类列表
     *
     * @param tagId
     */
    public void loadTagMenu(String tagId) {
        TagMenuListRequest request = new TagMenuListRequest();
        request.setTagId(tagId);
        // Always asks for page 1 with 300 entries, so at most 300 books are shown and no further
        // pages are fetched.
        request.setCur(1);
        request.setPageSize(300);
        ApiWrapper.getInstance().getTagMenuData(request, RetrofitManagement.HOST_ROP).subscribe(callback = new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onTagMenuLoaded((TagMenuListReponse) o);
            }

            public void onTagMenuLoaded(TagMenuListReponse response) {
                // A null response, page or data list adds nothing, leaving books empty so the tip
                // text shows.
                if (response != null && response.getListpb() != null && response.getListpb().getDataList() != null) {
                    for (TagListVo tagListVo : response.getListpb().getDataList()) {
                        BookItem item = new BookItem();
                        item.setCode(tagListVo.getCode());
                        item.setName(tagListVo.getName());
                        item.setImg(tagListVo.getImg());
                        books.add(item);
                    }
                }
                adapter.setItems(books);
                progressBar.setVisibility(View.GONE);
                if (books.size() == 0) {
                    tipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(AllSeriesPictureBookActivity.this, "数据出错！");
                progressBar.setVisibility(View.GONE);
                if (books.size() == 0) {
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取书单列表
     *
     * @param tagId
     */
    public void loadBookList(String tagId) {
        ListRequest listRequest = new ListRequest();
        listRequest.setCode(tagId);
        // Unlike the tag menu request, this list request carries the stored user id, project and
        // node code.
        listRequest.setUserId(UserManager.getInstance().getStoredUserId());
        listRequest.setProject(ConstantCommon.project);
        listRequest.setCur(1);
        listRequest.setPageSize(300);
        listRequest.setNodeCode(ConstantCommon.nodeCode);
        ApiWrapper.getInstance().getListResponse(listRequest, RetrofitManagement.HOST_ROP).subscribe(callback = new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onListLoaded((ListResponse) o);
            }

            public void onListLoaded(ListResponse response) {
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null) {
                    for (ListDetailVo detailVo : response.getPb().getDataList()) {
                        BookItem item = new BookItem();
                        item.setCode(detailVo.getCode());
                        item.setName(detailVo.getName());
                        item.setImg(detailVo.getImage());
                        books.add(item);
                    }
                }

                adapter.setItems(books);
                progressBar.setVisibility(View.GONE);
                if (books.size() == 0) {
                    tipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(AllSeriesPictureBookActivity.this, "数据出错！");
                progressBar.setVisibility(View.GONE);
                if (books.size() == 0) {
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadTab(int index) {
        // Clearing first removes the previous tab's books from the grid while the new request
        // runs.
        books.clear();
        adapter.setItems(books);
        progressBar.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        if (callback != null) {
            callback.retry();
        }
        switch (index) {
            // Each tab logs its own event code before loading. Tab 0 asks for the comma-joined tag
            // ids of tabs 1 to 3 in one request, and tab 4 loads a book list by code instead. An
            // index outside 0–4 sends nothing, and the progress bar stays visible.
            case 0:
                PlayHelper.getInstance().addRecord("hbw02001", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "栏目入口区");
                loadTagMenu("13266,13342,13413");
                break;
            case 1:
                PlayHelper.getInstance().addRecord("hbw02002", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "栏目入口区");
                loadTagMenu("13266");
                break;
            case 2:
                PlayHelper.getInstance().addRecord("hbw02003", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "栏目入口区");
                loadTagMenu("13342");
                break;
            case 3:
                PlayHelper.getInstance().addRecord("hbw02004", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "栏目入口区");
                loadTagMenu("13413");
                break;
            case 4:
                PlayHelper.getInstance().addRecord("hbw02005", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "栏目入口区");
                loadBookList("24ifjB53AN115328");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_close_iv:
                PlayHelper.getInstance().addRecord("hbw02006", PageRecord.DramasPage.page, PageRecord.DramasPage.pageByName, "functionbtn", "功能按钮区");
                finish();
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tag holds the tab index set in initViews; losing focus changes nothing, so the tab
        // stays selected while focus moves into the grid.
        int index = (int) v.getTag();
        if (hasFocus) {
            selectTab(index);
        }
    }

    private void selectTab(int index) {
        // Re-focusing the current tab is ignored, so returning from the grid does not reload.
        if (index<0||currentTab == index) {
            return;
        }
        tabViews[currentTab].setSelected(false);
        tabViews[index].setSelected(true);
        // currentTab is updated before loadTab, so the new request, the grid's focus return and
        // click handling all use the new tab.
        currentTab = index;
        loadTab(currentTab);
    }
}
