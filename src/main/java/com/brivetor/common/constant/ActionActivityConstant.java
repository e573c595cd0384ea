/*
 * Holds string keys for screens: lowercase keys that identify home page entries, keys spelled like
 * activity class simple names, and one pair of each for the scan result detail pages. All are
 * plain public static strings with no lookup logic, so anything matching against them has to use
 * exact, case-sensitive equality.
 */
package com.brivetor.common.constant;

public class ActionActivityConstant {


    /**
     * 首页key
     */
    public final static String yemian_activity = "activity";
    public final static String yemian_album = "album";
    public final static String yemian_collect = "collect";
    public final static String yemian_history = "history";
    public final static String yemian_member = "member";
    public final static String yemian_search = "search";
    public final static String yemian_recommend_set = "zjjh";
    //手绘
    public final static String yemian_hand_home = "hand_painted_entry";

    /**
     * Activity
     */
    public final static String RecommendSetActivity = "RecommendSetActivity";
    public final static String WebActivity = "WebActivity";
    public final static String AlbumActivity = "AlbumActivity";
    public final static String AudioActivity = "AudioActivity";
    public final static String CollectActivity = "CollectActivity";
    public final static String SearchActivity = "SearchActivity";
    public static final String VideoActivity = "VideoActivity";
    //手绘
    public static  String HandHomeActivity = "HandHomeActivity";
    public static  String HandVideoActivity = "HandVideoActivity";

    //扫码结果页
    public static final String menu_detail_image="menu_detail_image";
    public static final String menu_detail_more="menu_detail_more";

    //扫码结果页
    public static final String MenuDetailImageActivity="MenuDetailImageActivity";
    public static final String MenuDetailMoreActivity="MenuDetailMoreActivity";
}
