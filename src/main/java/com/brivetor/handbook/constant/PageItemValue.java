/*
 * Maps each screen or page to a pair of strings, a screen name and a display label, with UNKNOWN
 * as the fallback entry. contains checks whether a string names one of the constants.
 */
package com.brivetor.handbook.constant;

public enum PageItemValue {
    SplashActivity("SplashActivity", "启动页"),
    HandHomeActivity("HandHomeActivity", "首页"),
    HandCollectActivity("HandCollectActivity", "绘本收藏页"),
    HandHistoryActivity("HandHistoryActivity", "历史阅读页"),
    NewRecommendActivity("NewRecommendActivity", "新书抢先看页"),
    PopularTenActivity("PopularTenActivity", "人气推荐页"),
    AllSeriesPictureBookActivity("AllSeriesPictureBookActivity", "全部绘本页"),
    FeaturedCategoriesActivity("FeaturedCategoriesActivity", "分类栏目页"),
    /**
     * Several constants share FeaturedCategoriesActivity or PayActivity as their channel, so a
     * channel string does not point to a single constant. Only the constant name tells them apart.
     */
    fenlei1page("FeaturedCategoriesActivity", "故事传说页"),
    fenlei2page("FeaturedCategoriesActivity", "故事传说页"),
    fenlei3page("FeaturedCategoriesActivity", "历史演义页"),
    fenlei4page("FeaturedCategoriesActivity", "人物传记页"),
    HandFreeActivity("HandFreeActivity", "免费专区页"),
    HandHelpActivity("HandHelpActivity", "帮助页"),
    SeriesBookDetailActivity("SeriesBookDetailActivity", "系列作品页"),
    HandVideoActivity("HandVideoActivity", "绘本播放页"),
    HandVideoPlayFragment("HandVideoPlayFragment", "绘本播放页"),
    Setting("Setting", "设置页"),
    PersonalCenterActivity("PersonalCenterActivity", "个人中心页"),
    HandFeedBackActivity("HandFeedBackActivity", "用户反馈页"),
    HandAboutActivity("HandAboutActivity", "关于萌宝"),
    HandOrderActivity("HandOrderActivity", "订单记录"),
    LoginActivity("LoginActivity", "登录页"),
    PayActivity("PayActivity", "开通会员VIP页"),
    vipcontinuepage("PayActivity", "续费会员VIP页"),
    paypage("PayActivity", "支付页"),
    exit("exit", "退出应用页"),
    UNKNOWN("BaseActivity", "未知名称");


    public String item;
    public String channel;

    /**
     * The first argument is stored in channel and the second in item, so the screen name goes in
     * channel and the label in item.
     */
    PageItemValue(String channel, String item) {
        this.channel = channel;
        this.item = item;
    }

    /**
     * Compares against the constant names, not against channel, and the match is case-sensitive.
     * For example, fenlei1page gives true and a null name gives false.
     */
    public static boolean contains(String name) {
        PageItemValue[] values = PageItemValue.values();
        for (PageItemValue value : values) {
            if (value.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

}
