/*
 * Int codes from 1 to 13, one per home-page entry, that name the focus sound type to play. Each
 * value is distinct, so any of them can serve as a switch case or map key.
 */
package com.brivetor.hand.player;

/**
 * 首页焦点音效的类型
 */
public class RingType {
    public static final int RENWU = 1;          // 人物
    public static final int LISHIYANYI = 2;     // 历史演义
    public static final int TONGHUA = 3;        // 童话
    public static final int GUSHI = 4;          // 故事
    public static final int ALL_BOOK = 5;       // 全部绘本
    public static final int HOT = 6;            // 热门
    public static final int NEW_BOOK = 7;       // 新书
    public static final int HISTORY = 8;        // 历史
    public static final int COLLECT = 9;        // 我的收藏
    public static final int ABOUT = 10;         // 关于
    public static final int VIP = 11;           // vip
    public static final int MINE = 12;          // 会员中心
    public static final int FREE = 13;          // 免费
}
