/*
 * Holds one catalogue list split into fixed-size pages and tracks which page holds the selected
 * item. loadCatalog rebuilds the page map from the given list through PageMapHelper. It then picks
 * the page containing the selected index and copies that page's total count and total page count.
 * release empties the map and drops the handler.
 */
package com.brivetor.hand.fragment;

import android.content.Context;
import android.os.Handler;

import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.service.player.PageMapHelper;
import com.brivetor.hand.data.PageImgResCatalogVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页加载播放资源
 * 根据资源位置获取资源列表
 */
public class CatalogPager {

    protected String tag = getClass().getSimpleName();
    protected Context context;
    private int curPage = 1;
    private int pageSize;
    private int selectPosition = -1;
    private int totalPage = 0, totalCount = 0;
    private int rowCount = 3;
    private Map<Integer, PageBean<ResVo>> pageCache = new HashMap<>();
    private PageBean<ResVo> currentPage;
    private Handler handler;

    public CatalogPager(Context context, int pageSize, Handler handler) {
        this.context = context;
        this.pageSize = pageSize;
        this.handler = handler;
        pageCache.clear();
    }

    /**
     * Returns {position, 1-based page number, offset within that page}; with pageSize 10, position
     * 23 gives {23, 3, 3}.
     */
    public int[] toPageIndex(int position) {

        return new int[]{position, position / pageSize + 1, position % pageSize};
    }

    /**
     * 加载指定位置的资源
     */
    public void loadCatalog(List<PageImgResCatalogVo> catalogVoList, int selectedIndex) {
        // The old map is emptied before being replaced by a newly built one, so callers holding
        // the previous map through getPageCache see it empty.
        pageCache.clear();
        pageCache = PageMapHelper.buildImgPageMap(catalogVoList, pageSize);
        try {
            // If pageSize is zero the division throws, and the catch falls back to page 1.
            curPage = toPageIndex(selectedIndex)[1];
        } catch (Exception e) {
            curPage = 1;
            e.printStackTrace();
        }
        // Totals are only updated when the chosen page exists, so an index past the built pages
        // keeps the previous totals.
        currentPage = pageCache.get(curPage);
        if (currentPage != null) {
            totalCount = currentPage.getTotalCount();
            totalPage = currentPage.getTotalPage();
        }
    }

    public Map<Integer, PageBean<ResVo>> getPageCache() {
        return pageCache;
    }

    /**
     * The handler is only cleared when the map is non-null.
     */
    public void release() {
        if (pageCache != null) {
            pageCache.clear();
            handler = null;
        }
    }
}
