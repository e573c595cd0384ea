/*
 * Holds six-digit node codes for the general platform and for regional deployments. The codes are
 * strings, so their leading zeros are kept.
 */
package com.brivetor.handbook.constant;

public class NodeCodeConstant {
    /**
     * Same value as HandConstant.nodeCode, which PictureBookConstant.NODE_CODE uses.
     */
    public static final String NodeCode_OTT_Country = "001000";//OTT
    public static final String NodeCode_JiangSu_CT_General_Country = "013200";//江苏电信
    public static final String NodeCode_TianJing_CU_General_Country = "021200";//天津联通

    /**
     * 各个地区
     */
    public static final String NodeCode_GuangDong_CA_Music_Province = "134401";//广东广电 --音乐
    public static final String NodeCode_ShanDong_CA_Feneral_Province = "033701";//山东广电
    public static final String NodeCode_GuangXi_CA_General_Province = "034501";//广西广电
    public static final String NodeCode_HuNan_CA_General_Province = "034301";//湖南广电
    public static final String NodeCode_Hubei_CA_General_Province = "034201";//湖北
    public static final String NodeCode_XinJiang_CA_Music_Province = "136501";//新疆
    public static final String NodeCode_TianJing_CA_Education_Province = "231201";//天津广电
    public static final String NodeCode_GuiZhou_CT__General_Province = "015201";//贵州电信
}
