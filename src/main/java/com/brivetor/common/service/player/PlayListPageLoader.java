/*
 * Loads the playlist page that holds a given absolute position, choosing the data source from a
 * category and code pair, and hands the result to subclass callbacks. loadPosition derives the
 * page and in-page index. reqDataByType serves that page from pageCache when present and otherwise
 * starts one asynchronous request; its callback stores the page, updates the totals and calls
 * onDataLoaded or onDataFailed. List-code, media-type, search and artist lists are fetched one
 * page at a time, favourites and history are fetched in one request and split locally, and a
 * single song is wrapped as a one-item page. nextPosition uses the stored absolute position and
 * total count to pick the next item.
 */
package com.brivetor.common.service.player;

import android.content.Context;
import android.text.TextUtils;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.constant.ConstantCommon;
import com.brivetor.hand.helper.UserManager;
import com.brivetor.http.JsonCallback;
import com.brivetor.http.NetRequest;
import com.brivetor.logging.Logger;
import com.brivetor.logging.SystemUtils;
import com.brivetor.process.ListProcess;
import com.brivetor.process.MediaResProcess;
import com.brivetor.process.ResProcess;
import com.brivetor.process.SearchProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ApiPaths;
import com.brivetor.process.config.ResultCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放页分页加载数据，子类重写回调方法获取结果
 */

public abstract class PlayListPageLoader {
    /**
     * Log tag taken from the runtime subclass name.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Absolute index across the whole list, set only when reqDataByType runs with cur 0;
     * nextPosition steps from it.
     */
    private int allPosition;
    /**
     * Index inside the current page, read by getSelectedRes.
     */
    private int selectPosition;
    /**
     * One-based page number of the latest request. The search and single-song callbacks store
     * their result under this field's value at the time the callback runs.
     */
    private int curPage = 1;
    private String category;
    private String categoryCode;
    /**
     * totalPages and totalCount are cleared before each uncached request and refilled from the
     * loaded page; getTotalCount feeds nextPosition.
     */
    private int totalPages = 0;
    private int totalCount = 0;
    /**
     * Free flag taken from the list header in loadArtList.
     */
    private int freeFlag = 0;

    private int resType = ConstantCommon.resType_video;
    private boolean autoPlay = false;

    protected Context context;
    private int pageSize;
    private int playMode = 1;
    /**
     * Pages keyed by one-based page number. The per-page loaders add one entry at a time, while
     * the favourites and history loaders replace the whole map with pages built locally.
     */
    private Map<Integer, PageBean<ResVo>> pageCache = new HashMap<>();
    //当前页数据
    private PageBean<ResVo> pageData;

    /**
     * pageSize must be positive, since splitPosition divides by it.
     */
    public PlayListPageLoader(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
        pageCache.clear();
    }

    /**
     * Returns {position, page, index in page}. With pageSize 10, position 23 gives {23, 3, 3},
     * position 9 gives {9, 1, 9} and position 10 gives {10, 2, 0}. Negative positions are not
     * guarded.
     */
    public int[] splitPosition(int position) {
        int[] splitArr = new int[3];
        splitArr[0] = position;
        int pageNum = (position) / pageSize + 1;
        splitArr[1] = pageNum;
        int selectPos = position % pageSize;
        splitArr[2] = selectPos;
        return splitArr;
    }

    /**
     * Always requests with autoPlay on, page 0 so that the page is derived from position, media
     * type 0, and the category and code already stored on the loader.
     */
    public void loadPosition(int position) {
        reqDataByType(true, category, categoryCode, 0, 0, position);
    }

    //cur小于0时不处理，等于0时根据position计算分页，大于0按分页显示
    private void reqDataByType(boolean autoPlay, String category, String categoryCode, int mediaType, int cur, int position) {
        this.autoPlay = autoPlay;
        this.category = category;
        this.categoryCode = categoryCode;
        // The category and code fields are written before this check. An empty value returns
        // without sending a request or firing any callback.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(categoryCode)) {
            return;
        }
        if (cur < 0)
            return;
        // With pageSize 10, position 23 sets allPosition 23, curPage 3 and selectPosition 3. A
        // positive cur keeps the previous allPosition and selectPosition.
        if (cur == 0) {
            int[] idx = splitPosition(position);
            allPosition = idx[0];
            curPage = idx[1];
            selectPosition = idx[2];

        } else {
            curPage = cur;
        }
        Logger.info(tag, "reqDataByType: allPosition = " + allPosition + " ------- mCur = " + curPage + " --------- selectPosition = " + selectPosition);
        // A cached page is delivered synchronously on the caller's thread, and the totals from the
        // earlier load are kept.
        pageData = pageCache.get(curPage);
        if (pageData != null) {
            onDataLoaded(this.autoPlay, pageData);
            return;
        }
        // Totals and the current page are cleared before the request. Until its callback arrives,
        // getTotalCount returns 0 and getSelectedRes returns null.
        totalCount = 0;
        totalPages = 0;

        freeFlag = 0;
        pageData = null;
        // Category picks the source. "plist" branches again on the code, "res" loads one song by
        // code, "search" uses the code as the search key, and "art" loads an artist's resources.
        // Any other category sends no request and fires no callback.
        if ("plist".equals(category)) {
            if ("collect".equals(categoryCode)) {
                //走 收藏列表
                loadAllFavorites(curPage, pageSize);
            } else if ("history".equals(categoryCode)) {
                //走 历史列表
                loadHistoryList(curPage, pageSize);
            } else if ("mediaType".equals(categoryCode)) {
                //走 资源列表
                loadMediaType(mediaType, curPage, pageSize);
            } else {
                //走 节目单列表
                loadArtList(categoryCode, curPage, pageSize);
            }
        } else if ("res".equals(category)) {
            //走 单曲资源
            loadSingleSong(categoryCode);
        } else if ("search".equals(category)) {
            loadSearchList(categoryCode, curPage, pageSize);
        } else if ("art".equals(category)) {
            loadResList(categoryCode, curPage, pageSize);
        }
    }

    /**
     * Fetches one server page of the artist's resources and caches it under the requested page
     * number.
     */
    private void loadResList(String categoryCode, final int cur, int pageSize) {
        ResProcess resProcess = new ResProcess(context);
        resProcess.loadArtistResList(categoryCode,
                resType,
                UserManager.getInstance().getUserId(),
                cur,
                pageSize,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        // On a non-success code, the failure callback receives whatever pageData
                        // holds now, which reqDataByType cleared before the request.
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            Logger.info(tag, "onSuccess: \u83b7\u53d6\u8282\u76ee\u5355\u8be6\u7ec6\u4fe1\u606f\u6210\u529f------bean.getPb().getDataList().size()=" + response.getPb().getDataList().size());
                            pageData = response.getPb();
                            pageCache.put(cur, pageData);
                            if (pageData != null) {
                                totalCount = pageData.getTotalCount();
                                totalPages = pageData.getTotalPage();
                            }
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            onDataFailed(autoPlay, pageData);
                        }
                    }
                });
    }

    /**
     * Fetches up to 500 favourites as one server page, then splits them locally by pageSize so
     * that later pages of this list are served from the cache.
     */
    private void loadAllFavorites(final int cur, final int pageSize) {
        UserStoreProcess userStoreProcess = new UserStoreProcess(context);
        userStoreProcess.loadStoreList(
                resType,
                UserManager.getInstance().getUserId(),
                1,
                500,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            // Replaces the whole cache, discarding pages cached for any other
                            // list.
                            pageCache = PageMapHelper.buildPageMap(response, pageSize);
                            // A page number past the last local page yields null, which is still
                            // passed to onDataLoaded.
                            pageData = pageCache.get(cur);
                            if (pageData != null) {
                                totalCount = pageData.getTotalCount();
                                totalPages = pageData.getTotalPage();
                            }
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                        }
                    }
                }, false);
    }

    /**
     * Same approach as favourites, but with up to 100 history entries.
     */
    private void loadHistoryList(final int cur, final int pageSize) {
        UserStoreProcess userStoreProcess = new UserStoreProcess(context);
        userStoreProcess.loadPlayHistory(
                resType,
                UserManager.getInstance().getUserId(),
                1,
                100,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            pageCache = PageMapHelper.buildPageMap(response, pageSize);
                            pageData = pageCache.get(cur);
                            if (pageData != null) {
                                totalCount = pageData.getTotalCount();
                                totalPages = pageData.getTotalPage();
                            }
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                        }
                    }
                }, false);
    }

    private void loadMediaType(int mediaType, final int cur, int pageSize) {
        //走 资源列表
        MediaResProcess mediaResProcess = new MediaResProcess(context);
        // Server-side paging for the given media type, cached page by page.
        mediaResProcess.loadMediaRes(mediaType, UserManager.getInstance().getUserId(), cur, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                if (response.getCode() == ResultCodes.RESULT_10000000) {
                    pageData = response.getPb();
                    pageCache.put(cur, pageData);
                    if (pageData != null) {
                        totalCount = pageData.getTotalCount();
                        totalPages = pageData.getTotalPage();
                    }
                    PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                } else {
                    PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                }
            }
        }, false);
    }

    private void loadSearchList(String key, final int cur, final int pageSize) {
        Logger.info(tag, "reqSearchListData: \u53d1\u9001\u641c\u7d22\u8bf7\u6c42\u96c6\u5408");
        // Calls NetRequest.cancel on the search path before sending the new search.
        NetRequest.cancel(ApiPaths.SEARCH_RESLIST);
        //走搜索节目
        SearchProcess searchProcess = new SearchProcess(context);
        searchProcess.search(key, resType, UserManager.getInstance().getUserId(),
                cur, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {

                    @Override
                    public void onSuccess(ResListResponse response) {
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            Logger.info(tag, "onSuccess: \u83b7\u53d6\u8282\u76ee\u5355\u8be6\u7ec6\u4fe1\u606f\u6210\u529f------bean.getPb().getDataList().size()="
                                    + response.getPb().getDataList().size());
                            pageData = response.getPb();
                            // Stores the page under the curPage field as it stands when the
                            // response arrives, not under the cur captured for this request.
                            pageCache.put(curPage, pageData);
                            if (pageData != null) {
                                totalCount = pageData.getTotalCount();
                                totalPages = pageData.getTotalPage();
                            }
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                        }
                    }
                }, false);
    }

    /**
     * The list endpoint returns a ListResponse. It is converted to a ResListResponse by JSON round
     * trip so the page can be cached and delivered as ResVo items, and the list's free flag is
     * kept.
     */
    private void loadArtList(String listCode, final int cur, final int pageSize) {
        ListProcess listProcess = new ListProcess(context);
        listProcess.loadList(listCode, UserManager.getInstance().getUserId(), cur, pageSize,
                new JsonCallback<ListResponse>(ListResponse.class) {
                    @Override
                    public void onSuccess(ListResponse response) {
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            Logger.info(tag, "onSuccess: \u83b7\u53d6\u8282\u76ee\u5355\u8be6\u7ec6\u4fe1\u606f\u6210\u529f------bean.getPb().getDataList().size()="
                                    + response.getPb().getDataList().size());
                            ResListResponse resListResponse = PageMapHelper.convertToResListResponse(response);
                            freeFlag = response.getList().getFreeFlag();
                            pageData = resListResponse.getPb();
                            pageCache.put(cur, pageData);
                            if (pageData != null) {
                                totalCount = pageData.getTotalCount();
                                totalPages = pageData.getTotalPage();
                            }
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                        }
                    }
                }, false);

    }

    /**
     * Wraps the single resource in a one-page bean with totals of 1, regardless of the requested
     * page and position.
     */
    private void loadSingleSong(String resCode) {
        ResProcess resProcess = new ResProcess(context);
        resProcess.loadResInfo(
                resCode,
                resType,
                UserManager.getInstance().getUserId(),
                new JsonCallback<ResInfoResponse>(ResInfoResponse.class) {
                    @Override
                    public void onSuccess(ResInfoResponse response) {
                        if (response.getCode() == ResultCodes.RESULT_10000000) {
                            Logger.info(tag, "onSuccess: \u83b7\u53d6\u5355\u66f2\u8d44\u6e90");
                            totalCount = 1;
                            totalPages = 1;
                            pageData = new PageBean<>();
                            pageData.setCur(1);
                            pageData.setTotalCount(1);
                            pageData.setTotalPage(1);
                            List<ResVo> datas = new ArrayList<>();
                            datas.add(response.getRes());
                            // The bean reports the loader's configured pageSize even though it
                            // holds one item.
                            pageData.setPageSize(pageSize);
                            pageData.setDataList(datas);
                            pageCache.put(curPage, pageData);
                            PlayListPageLoader.this.onDataLoaded(autoPlay, pageData);
                        } else {
                            PlayListPageLoader.this.onDataFailed(autoPlay, pageData);
                        }
                    }
                });
    }

    public PageBean<ResVo> getPageData() {
        return pageData;
    }

    /**
     * Returns null when no page is loaded or when selectPosition lies past the end of the loaded
     * page's list.
     */
    public ResVo getSelectedRes() {
        if (pageData != null && pageData.getDataList().size() > selectPosition) {
            return pageData.getDataList().get(selectPosition);
        }
        return null;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Called with the loaded page, which may be null when a locally split list has no page at that
     * number.
     */
    public abstract void onDataLoaded(boolean autoPlay, PageBean<ResVo> data);

    /**
     * Called when the server answers with a non-success code.
     */
    public abstract void onDataFailed(boolean autoPlay, PageBean<ResVo> data);

    /**
     * Returns an absolute position without changing allPosition or loading anything. Mode 1 wraps
     * around: with 5 items, direction 1 from 0 gives 4 and direction 2 from 4 gives 0, and any
     * other direction returns the current position. Mode 2 asks SystemUtils.randomExcluding for a
     * position within the total, passing the current one to exclude.
     */
    public int nextPosition(int direction) {
        // 模式1: 方向1向前、方向2向后循环移动；模式2: 随机选取
        int idx = this.allPosition;
        // Returns 0 while no total is known, for example before the first callback.
        if (getTotalCount() <= 0)
            return 0;
        if (playMode == 1) {
            if (direction == 1) {
                idx--;
                if (idx < 0) {
                    idx = getTotalCount() - 1;
                }
            } else if (direction == 2) {
                idx++;
                if (idx > getTotalCount() - 1) {
                    idx = 0;
                }
            }
        } else if (playMode == 2) {
            // With a single item the random choice is skipped and the current position is kept.
            if (getTotalCount() > 1) {
                idx = SystemUtils.randomExcluding(idx, getTotalCount());
            }
        }
        return idx;
    }
}
