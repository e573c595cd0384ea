/*
 * Holds string names used to identify screens, plus a second group of short page keys. The first
 * group matches the simple class names of the app's activities by value. Most fields are final and
 * so cannot be changed.
 */
package com.brivetor.handbook.constant;

public class ActionActivityConstant {

    /**
     * 首页
     */
    public static String HandHomeActivity = "HandHomeActivity";
    /**
     * Unlike the final fields below, HandHomeActivity and HandVideoActivity are plain static
     * fields, so any code can reassign them at runtime and every later reader sees the new value.
     */
    public static String HandVideoActivity = "HandVideoActivity";
    public final static String HomeActivity = "HomeActivity";
    public final static String HistoryActivity = "HistoryActivity";
    public final static String NotFoundActivity = "NotFoundActivity";
    public final static String AlbumActivity = "AlbumActivity";
    public final static String AudioActivity = "AudioActivity";
    public final static String CollectActivity = "CollectActivity";
    public final static String VideoActivity = "VideoActivity";
    public final static String WebActivity = "WebActivity";
    public final static String MemberActivity = "MemberActivity";
    public final static String PayActivity = "PayActivity";
    public final static String MenuDetailMoreActivity = "MenuDetailMoreActivity";
    public final static String MenuDetailImageActivity = "MenuDetailImageActivity";
    public final static String SplashActivity = "SplashActivity";
    public final static String RecommendSetActivity = "RecommendSetActivity";
    public final static String SearchActivity = "SearchActivity";


    /*
    各个页面标识
     */
    public static final String yemian_hand_home = "hand_painted_entry";
    public static final String yemian_recommend_set = "zjjh";
    /**
     * yemian_collect and yemian_history hold the same strings as ActivityConstant.act_collect and
     * act_history, so changing one set without the other makes them stop matching.
     */
    public static final String yemian_collect = "collect";
    public static final String yemian_history = "history";

    public static final String yemian_album = "album";
    public static final String yemian_member = "member";
    public static final String yemian_activity = "activity";

    public static final String yemian_search = "search";//搜索页


    public static final String menu_detail_more = "menu_detail_more";
    public static final String menu_detail_image = "menu_detail_image";


}
