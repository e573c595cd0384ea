/*
 * Shared constants for the picture book screens: page ids, page size, preference names, log types
 * and scale factors.
 */
package com.brivetor.common.constant;

public interface HandConstant {

    int seriesBookPageSize = 10;// 系列绘本页

    /**
     * setSkip and openElementVo fall back to this value when resType is 0.
     */
    int resType_book = 3;

    String homePageId = "mbhbw_ott_home";
    String collectRecommendId = "mbhbw_store";

    /**
     * 首页更多，对应首页的ID
     */
    String homePageMoreId = "mbhbw_ott_column";

    /**
     * 配置文件系列
     */
    String preConfigName = "hand";
    String preConfigKeyAutoPlay = "autoplay";

    String log_type_page = "page";
    String log_type_dialog = "dialog";

    float scale = 1.0f;

    float scaleAllBook = 1.2f;
    float scaleFeatureHeader = 1.1f;

}
