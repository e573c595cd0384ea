/*
 * Loads the playable resource list for a list type and key, pages it by pageSize, and keeps the
 * pages in a map keyed by 1-based page number. load and reload turn an absolute position into a
 * page and offset and serve the page from the cache when it is there. Otherwise they start one of
 * several presenter or process requests, chosen by type and key. The listener callbacks fill the
 * cache and totals and then call the abstract onDataLoaded or onDataFailed. nextPosition uses the
 * stored absolute position and total count to pick the next item for sequential, random or repeat
 * play.
 */
package com.brivetor.hand.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.common.service.player.PageMapHelper;
import com.brivetor.hand.data.api.ApiWrapper;
import com.brivetor.hand.datasource.CollectListPresenter;
import com.brivetor.hand.datasource.ListPresenter;
import com.brivetor.hand.datasource.PlayHistoryDataSource;
import com.brivetor.hand.listener.ListListener;
import com.brivetor.hand.listener.ResInfoListener;
import com.brivetor.hand.listener.ResListCallback;
import com.brivetor.hand.listener.ResListListener;
import com.brivetor.hand.presenter2.MyCollectPresenter;
import com.brivetor.hand.presenter2.PlayHistoryPresenter;
import com.brivetor.hand.presenter2.PlayListPresenter;
import com.brivetor.hand.presenter2.ResInfoPresenter;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.http.JsonCallback;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.brivetor.process.MediaResProcess;
import com.brivetor.process.config.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页加载播放资源
 * 根据资源位置获取资源列表
 */
public abstract class PagedResLoader implements ResListListener, ResListCallback, ListListener, ResInfoListener {

    /**
     * Static, so the value is shared by every loader instance and reflects whichever request
     * branch ran last.
     */
    public static int sourceType;
    public static String sourceName;
    protected String tag = getClass().getSimpleName();
    protected Context context;
    private int curPage = 1;
    private int pageSize;
    private int selectPosition = -1;
    private int totalPage = 0, totalCount = 0;
    private int loadedCount = 0;
    /**
     * Passed as the second argument when a single resource is requested by key.
     */
    private int requestSize = 3;
    /**
     * Absolute index of the selected item across all pages, the base for nextPosition.
     */
    private int totalPosition;
    private boolean needRefresh = false;
    /**
     * Play mode: 1 steps in order with wraparound, 2 picks randomly, 3 keeps the same position.
     * setPageMode clamps other values to 1.
     */
    private int pageMode = 1;
    private PageBean<ResVo> pageData;
    private Map<Integer, PageBean<ResVo>> pageCache = new HashMap<>();
    private PlayListPresenter typeRequest = null;
    private MyCollectPresenter pageRequest = null;
    private PlayHistoryPresenter listRequest = null;
    private ResInfoPresenter resInfoRequest = null;
    private String listType;
    private String listKey;

    public PagedResLoader(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
        pageCache.clear();
    }

    /**
     * Example with pageSize 20: position 45 gives {45, 3, 5}, that is page 3 and offset 5.
     */
    public int[] toPageIndex(int position) {

        return new int[]{position, position / pageSize + 1, position % pageSize};
    }

    /**
     * 加载指定位置的资源
     */
    public void load(String type, String key, int position) {

        // A different type or key discards the cached pages. The same pair keeps them, so a later
        // load can be served without a request.
        if (!TextUtils.equals(type, listType) || !TextUtils.equals(key, listKey)) {
            pageCache = new HashMap<>();
        }
        loadData(true, type, key, 0, 0, position);
    }

    /**
     * 刷新数据
     */
    public void reload(int position) {

        // Uses the last type and key, so it does nothing before a load with non-empty values.
        loadData(true, listType, listKey, 0, 0, position);
    }

    /**
     * load and reload always pass pageNo 0 and mediaType 0, so the page and offset always come
     * from position. The type and key are stored before validation, so an empty pair still
     * overwrites the previous ones.
     */
    private void loadData(boolean needRefresh, String type, String key, int mediaType, int pageNo, int position) {
        this.needRefresh = needRefresh;
        listType = type;
        listKey = key;
        if (TextUtils.isEmpty(listType) || TextUtils.isEmpty(listKey)) {
            return;
        }
        if (pageNo < 0) {
            return;
        }
        if (pageNo == 0) {
            int[] pages = toPageIndex(position);
            totalPosition = pages[0];
            curPage = pages[1];
            selectPosition = pages[2];
        } else {
            curPage = pageNo;
        }
        Logger.info(tag, "reqDataByType: allPosition = " + totalPosition + " ------- mCur = " + curPage + " --------- selectPosition = " + selectPosition);

        // A cached page is delivered synchronously and no network request is made.
        pageData = pageCache.get(curPage);
        if (pageData != null) {
            onDataLoaded(this.needRefresh, pageData);
            return;
        }
        // Totals are reset before a request, so until its callback arrives getTotalCount returns 0
        // and nextPosition returns 0.
        totalCount = totalPage = loadedCount = 0;
        pageData = null;
        // Only "plist", "vlist" and "res" start a request; any other type leaves pageData null and
        // calls neither callback.
        if ("plist".equals(type)) {
            if ("collect".equals(listKey)) {
                sourceType = 101;
                sourceName = "collect";
                requestPlaylist(curPage, pageSize);
            } else if ("history".equals(listKey)) {
                sourceType = 102;
                sourceName = "history";
                requestListPage(curPage, pageSize);
            } else if ("mediaType".equals(listKey)) {
                requestMediaList(mediaType, curPage, pageSize);
                sourceType = 110;
                sourceName = "playlist";
            } else {
                sourceType = 101;
                sourceName = key;
                requestTypeList(key, curPage, pageSize);
            }
        } else if ("vlist".equals(type)) {
            sourceType = 101;
            sourceName = key;
            requestTypeList(key, curPage, pageSize);
        } else if ("res".equals(type)) {
            requestResInfo(key);
            sourceType = 0;
            sourceName = key;
        }
    }

    /**
     * 加载收藏列表
     */
    private void requestPlaylist(final int page, int pageSize) {
        // Requests the favourites list using curPage and a fixed count of 300. The result arrives
        // in onResListSuccess.
        pageRequest = new MyCollectPresenter(new CollectListPresenter(ApiWrapper.getInstance()));
        pageRequest.setView(this);
        pageRequest.loadFirstPage(curPage, ConstantCommon.nodeCode, ConstantCommon.project, 300, UserManager.getInstance().getUserId());
    }

    @Override
    public void onResListSuccess(ResListResponse response) {
        // Only result code RESULT_10000000 counts as success. A null response or any other code
        // goes to onDataFailed with the current pageData.
        if (response != null && response.getCode() == ResultCodes.RESULT_10000000) {
            // The whole response is split into pageSize pages, replacing the cache, and then the
            // current page is taken from it.
            pageCache = PageMapHelper.buildPageMap(response, pageSize);
            pageData = pageCache.get(curPage);
            if (pageData != null) {
                // For history, the count is the size of the returned list and the page count is
                // fixed at 4, not the page bean's values.
                if ("history".equals(listKey)) {
                    totalCount = response.getPb().getDataList().size();
                    totalPage = 4;
                } else {
                    totalCount = pageData.getTotalCount();
                    totalPage = pageData.getTotalPage();
                }
            }
            onDataLoaded(needRefresh, pageData);
        } else {
            onDataFailed(needRefresh, pageData);
        }
    }

    /**
     * 重新加载历史数据
     */
    private void requestListPage(final int page, int pageSize) {
        listRequest = new PlayHistoryPresenter(new PlayHistoryDataSource(ApiWrapper.getInstance()));
        listRequest.setView(this);
        // History is requested using curPage and a fixed count of 40, and the result also arrives
        // in onResListSuccess.
        listRequest.loadFirstPage(curPage, ConstantCommon.nodeCode, ConstantCommon.project, 40, UserManager.getInstance().getUserId());
    }

    /**
     * 重新加载播放列表
     */
    private void requestMediaList(int mediaType, final int page, int pageSize) {
        // Unlike the other branches, only the requested page is fetched and stored under its page
        // number, so other pages stay uncached.
        new MediaResProcess(context).loadMediaRes(mediaType, UserManager.getInstance().getUserId(), page, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {

            @Override
            public void onSuccess(ResListResponse response) {
                if (response.getCode() == ResultCodes.RESULT_10000000) {
                    pageData = response.getPb();
                    pageCache.put(page, pageData);
                    if (pageData != null) {
                        totalCount = pageData.getTotalCount();
                        totalPage = pageData.getTotalPage();
                    }
                    PagedResLoader.this.onDataLoaded(needRefresh, pageData);
                } else {
                    PagedResLoader.this.onDataFailed(needRefresh, pageData);
                }
            }
        }, false);
    }

    /**
     * 重新加载vlist列表
     */
    private void requestTypeList(String key, final int page, int pageSize) {
        // Requests the whole list for key. onListSuccess pages it locally with the same pageSize.
        typeRequest = new PlayListPresenter(new ListPresenter(ApiWrapper.getInstance()));
        typeRequest.setView(this);
        typeRequest.loadPlayList(key);
    }

    @Override
    public void onListSuccess(ListResponse response) {
        Log.i("http", "<<<<<< response  onListSuccess: ");
        // Replaces the cache without checking a result code, then reports onDataLoaded even if the
        // current page is missing.
        pageCache = PageMapHelper.buildPageMap(response, pageSize);
        pageData = pageCache.get(curPage);
        if (pageData != null) {
            totalCount = pageData.getTotalCount();
            totalPage = pageData.getTotalPage();
        }
        onDataLoaded(needRefresh, pageData);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 获取单个资源数据
     */
    private void requestResInfo(String key) {
        resInfoRequest = new ResInfoPresenter(new com.brivetor.hand.datasource.ResInfoPresenter(ApiWrapper.getInstance()));
        resInfoRequest.setView(this);
        resInfoRequest.loadResInfo(key, requestSize);
    }

    @Override
    public void onResInfoSuccess(ResInfoResponse response) {
        // A single resource is wrapped in a one-item page with totals of 1 and cached under the
        // current page number.
        if (response.getCode() == ResultCodes.RESULT_10000000) {
            Logger.info(tag, "onSuccess: 获取单首资源");
            totalCount = totalPage = 1;
            pageData = new PageBean<>();
            pageData.setCur(1);
            pageData.setTotalCount(1);
            pageData.setTotalPage(1);
            List<ResVo> pageCache = new ArrayList<>();
            pageCache.add(response.getRes());
            pageData.setPageSize(pageSize);
            pageData.setDataList(pageCache);
            this.pageCache.put(curPage, pageData);
            onDataLoaded(needRefresh, pageData);
        } else {
            onDataFailed(needRefresh, pageData);
        }
    }

    public Map<Integer, PageBean<ResVo>> getPageCache() {
        return pageCache;
    }

    public PageBean<ResVo> getCurrentPageData() {
        return pageData;
    }

    public ResVo getCurrentRes() {
        // Returns null when no page is loaded or the offset lies past the page's item count.
        if (pageData != null && pageData.getDataList().size() > selectPosition) {
            return pageData.getDataList().get(selectPosition);
        }
        return null;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * In mode 1, dir 1 steps back and dir 2 steps forward, wrapping at both ends. With 5 items,
     * position 0 and dir 1 gives 4, and position 4 and dir 2 gives 0. Any other dir, and mode 3,
     * return the current position. Mode 2 draws a different index when there is more than one
     * item.
     */
    public int nextPosition(int dir) {
        int next = totalPosition;
        if (getTotalCount() <= 0) {
            return 0;
        }
        if (pageMode == 1) {
            if (dir == 1) {
                next -= 1;
                if (next < 0) {
                    next = getTotalCount() - 1;
                }
            } else if (dir == 2) {
                next += 1;
                if (next > getTotalCount() - 1) {
                    next = 0;
                }
            }
        } else if (pageMode == 2) {
            if (getTotalCount() > 1) {
                next = SystemUtils.randomExcluding(next, getTotalCount());
            }
        } else if (pageMode == 3) {

        }
        return next;
    }

    public void setPageMode(int pageMode) {
        if (1 > pageMode || pageMode > 3) {
            this.pageMode = 1;
        } else {
            this.pageMode = pageMode;
        }
    }

    public int getPageMode() {
        return pageMode;
    }

    /**
     * Disposes every presenter created so far. The MediaResProcess request in the media-type
     * branch is not held here.
     */
    public void cancelRequests() {

        if (typeRequest != null) {
            typeRequest.dispose();
        }
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        if (listRequest != null) {
            listRequest.dispose();
        }
        if (resInfoRequest != null) {
            resInfoRequest.dispose();
        }
    }


    /**
     * needRefresh is the flag stored by the last loadData, and data may be null when the current
     * page is missing from the response.
     */
    public abstract void onDataLoaded(boolean needRefresh, PageBean<ResVo> data);

    public abstract void onDataFailed(boolean needRefresh, PageBean<ResVo> data);
}
