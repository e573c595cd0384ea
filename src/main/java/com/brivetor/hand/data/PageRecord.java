/*
 * Lists the pages that get recorded, pairing each page key with its display name for pageByName.
 */
package com.brivetor.hand.data;

public enum PageRecord {

    HBWHomePage("HBWHomePage", "首页"),
    DramasPage("DramasPage", "绘本列表页"),
    CeloPage("CeloPage", "节目单详情页"),
    VideoActivity("VideoActivity", "播控页"),
    FavoritesPage("FavoritesPage", "我的收藏"),
    HistoricalPage("HistoricalPage", "历史播放"),
    SearchPage("SearchPage", "搜索页"),
    AboutPage("AboutPage", "关于我们"),
    MemberPage("MemberPage", "个人中心"),
    BuyVIPPage("BuyVIPPage", "订购页"),
    ;

    /**
     * Public and non-final, so any code can reassign them, and the change affects every use of
     * that constant.
     */
    public String page;
    public String pageByName;

    PageRecord(String page, String pageByName) {
        this.page = page;
        this.pageByName = pageByName;
    }

}
