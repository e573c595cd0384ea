/*
 * Home menu element codes that ActivityInitiator.goPage matches by substring, plus the logo
 * drawables for the featured categories.
 */
package com.brivetor.common.constant;

import com.ott.handbook.R;

/**
 * 首页的菜单id
 */
public interface ActivityConstant {

    String act_history = "history";
    /**
     * goPage tests the literal history before this code, so a value containing both words opens
     * the history screen.
     */
    String act_collect = "collect";

    // 绘本王排行
    String act_mbhbw_top = "mbhbw_ott_top";

    // 新书推荐
    String act_mbhbw_new_recommend = "mbhbw_ott_xstj";

    // 整本免费推荐
    String act_mbhbw_free_rec = "mbhbw_free";

    // 全部绘本
    String act_mbhbw_all_book = "mbhbw_all_book";

    // 精选绘本（趣味童话、有声伴读。。。）
    String act_featured[] = {"mbhbw_qwth", "mbhbw_yeqm", "mbhbw_zysy", "mbhbw_thgs", "mbhbw_kpbk"};

    //主页ok键
    int act_featured_src[] = {
            R.mipmap.img_logo_whole_fun,
            R.mipmap.img_logo_whole_gushi,
            R.mipmap.img_logo_whole_yanyi,
            R.mipmap.img_logo_whole_renwu,
            R.mipmap.img_logo_whole_english

    };
}
