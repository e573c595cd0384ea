/*
 * Holds shared constants for this module: project and node ids, access placeholders, preference
 * names, focus scale factors, page ids and the series page size.
 */
package com.brivetor.handbook.constant;

public interface HandConstant {

    String project = "hbwad";
    String project2 = "mbhbw";
    /**
     * Same value as NodeCodeConstant.NodeCode_OTT_Country; PictureBookConstant.NODE_CODE reads it
     * from here.
     */
    String nodeCode = "001000";

    String accessId = "YOUR_ACCESS_ID";
    String entryId = "1";

    String userid = "YOUR_USER_ID";

    String preConfigName = "hand";
    String preConfigKeyAutoPlay = "autoplay";

    int animTime = 0;

    float scale = 1;
    float scaleHome = 1.1f;
    float scaleFeatureHeader = 1.1f;
    float scaleAllBook = 1.2f;
    float scaleAllBookWidth = 1.4f;

    String log_type_page = "page";
    String log_type_dialog = "dialog";

    String homePageId = "mbhbw_ott_home";
    String homePageMoreId = "mbhbw_ott_column";
    String allSeriesId = "mbhbw_qbhb";
    String series36Id = "mbhbw_three";
    String series69Id = "mbhbw_six";
    String series912Id = "mbhbw_nine";
    String series1215Id = "mbhbw_twelve";
    String collectRecommendId = "mbhbw_store";
    int seriesBookPageSize = 10;


    /**
     * PictureBookConstant.RES_TYPE takes its value from this field, so changing it changes both.
     */
    int resType_book = 3;
}
