/*
 * Six-digit node codes, one for each named region or operator. They are stored as Strings so that
 * leading zeros, as in "001000", survive where an int would drop them. Like any String, they must
 * be compared with equals.
 */
package com.brivetor.common.constant;

public class NodeCodeConstant {

    public static final String NodeCode_OTT_Country = "001000";
    public static final String NodeCode_FuJianYiDong = "043501";
    public static final String NodeCode_JiangSu_CT_General_Country = "013200";//江苏电信
    public static final String NodeCode_Hubei_CA_General_Province = "034201"; // 湖北地区
    public static final String NodeCode_TianJing_CA_Education_Province = "231201"; // 天津教育
    public static final String NodeCode_XinJiang_CA_Music_Province = "136501"; // 新疆音乐厅
    public static final String NodeCode_ShanDong_CA_Feneral_Province = "033701"; // 山东地区
    public static final String NodeCode_GuangDong_CA_Music_Province = "134401"; // 广东音乐厅
    public static final String NodeCode_HuNan_CA_General_Province = "034301"; // 湖南地区
    public static final String NodeCode_TianJing_CU_General_Country = "021200";
    public static final String NodeCode_SiChuanYiDong_Province = "045101"; // 四川阳光宽带
    public static final String NodeCode_GuangXi_CA_General_Province = "034501"; // 广西地区
    public static final String NodeCode_GuiZhou_CT__General_Province = "015201"; // 贵州电信

}
