/*
 * Maps screen names to page identifiers: each constant is named after a screen and carries a
 * channel code and a readable item label, and contains checks whether a given name matches a
 * constant. Several screens share one channel, for example the three home variants all use
 * "HBWHomePage" and the order screens all use "BuyVIPPage", so the channel alone does not tell
 * them apart.
 */
package com.brivetor.common.constant;

/**
 * 页面名称
 */
public enum PageItemValue {


    SplashActivity("SplashPage", "启动页"),
    HandHomeActivity("HBWHomePage", "首页"),
    HandBookHomeActivity("HBWHomePage", "首页"),
    HandHomeActivityApp("HBWHomePage", "首页"),
    SearchActivity("SearchPage", "搜索页"),
    HandCollectActivity("FavoritesPage", "我的收藏页"),
    HandHistoryActivity("HistoricalPage", "历史播放页"),
    PopularTenActivity("PopularTenActivity", "人气推荐 新书速递页"),
    NewPopularActivity("NewPopularActivity", "人气推荐 新书速递页"),
    AllSeriesPictureBookActivity("DramasPage", "绘本列表页"),
    SeriesBookDetailActivity("CeloPage", "节目单详情页"),
    HandVideoActivity("VideoActivity", "播控页"),
    PersonalCenterActivity("MemberPage", "个人中心页"),
    HandAboutActivity("AboutPage", "关于萌宝"),
    HandOrderActivity("BuyVIPPage", "订购页"),
    JavaScriptDelegate("BuyVIPPage", "订购页"),
    ThirdPayActivity("BuyVIPPage", "订购页"),


    //分类栏目
    FeaturedCategoriesActivity("FeaturedCategoriesActivity", "分类栏目页"),
    fenlei1page("FeaturedCategoriesActivity", "故事传说页"),
    fenlei2page("FeaturedCategoriesActivity", "故事传说页"),
    fenlei3page("FeaturedCategoriesActivity", "历史演义页"),
    fenlei4page("FeaturedCategoriesActivity", "人物传记页"),


    HandFreeActivity("HandFreeActivity", "免费专区页"),

    HandHelpActivity("HandHelpActivity", "帮助页"),
    HandVideoPlayFragment("HandVideoPlayFragment", "绘本播放页"),
    Setting("Setting", "设置页"),

    HandFeedBackActivity("HandFeedBackActivity", "用户反馈页"),
    LoginActivity("LoginActivity", "登录页"),
    PayActivity("PayActivity", "开通会员VIP页"),
    vipcontinuepage("PayActivity", "续费会员VIP页"),
    paypage("PayActivity", "支付页"),
    exit("exit", "退出应用页"),


    UNKNOWN("BaseActivity", "未知名称");

    public String item;
    public String channel;

    /**
     * 页面名称 Item
     *
     * @param channel 所在频道
     * @param item    所在页面
     */
    PageItemValue(String channel, String item) {
        this.channel = channel;
        this.item = item;
    }

    /**
     * Scans all constants for an exact, case-sensitive name match: contains("SearchActivity") is
     * true, while contains("searchActivity") and contains(null) are false. Unlike valueOf, it
     * never throws for an unknown name.
     */
    public static boolean contains(String A) {
        PageItemValue[] values = PageItemValue.values();
        boolean isExist = false;
        for (PageItemValue pageItemValue : values) {
            if (pageItemValue.name().equals(A)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
