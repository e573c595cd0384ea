/*
 * Holds the ids for the header menu entries and the featured categories, along with the image
 * resources for those categories.
 */
package com.brivetor.handbook.constant;

import com.brivetor.handbook.R;

public interface ActivityConstant {

    /**
     * 头部菜单栏
     */
    String act_mbhbw_all_book = "mbhbw_all_book";//全部绘本
    String act_mbhbw_new_recommend = "mbhbw_ott_xstj";//新书推荐
    String act_mbhbw_top = "mbhbw_ott_top";//人气推荐
    String act_mbhbw_free_rec = "mbhbw_free";//免费专区
    String act_collect = "collect";//我的收藏
    String act_history = "history";//阅读历史


    /**
     * act_featured and act_featured_src are parallel arrays of five entries each, so the id at
     * index i goes with the image at index i and both must be edited together.
     * ActivityInitiator.goPage scans act_featured by substring.
     */
    String[] act_featured = {"mbhbw_qwth", "mbhbw_yeqm", "mbhbw_zysy", "mbhbw_thgs", "mbhbw_kpbk"};//精选

    int[] act_featured_src = {R.mipmap.img_logo_whole_fun,R.mipmap.img_logo_whole_gushi,R.mipmap.img_logo_whole_yanyi,R.mipmap.img_logo_whole_renwu,R.mipmap.img_logo_whole_english};//精选
}
