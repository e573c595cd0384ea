/*
 * Resolves a province ID from a user ID whose last underscore-separated part is a regional code.
 * The provinces map translates those codes, which lie between 201 and 232, into the three-digit
 * province IDs declared as constants. getProvinceIdByUserId extracts the code and falls back to
 * "201" when none is found. It returns province_virtual for any code the map lacks. The map is
 * built once when the class loads and is shared static state.
 */
package com.brivetor.common.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 省份 ID 对照表
 */
public class ProvinceConstant {

    /**
     * province_TaiWanSheng, province_XiangGangTeBieXingZhengQu, province_AoMenTeBieXingZhengQu and
     * province_default are not values in the provinces map, so getProvinceIdByUserId never returns
     * them.
     */
    public static final String province_AnHuiSheng = "340";
    public static final String province_AoMenTeBieXingZhengQu = "820";
    public static final String province_BeiJingShi = "110";
    public static final String province_ChongQingShi = "500";
    public static final String province_FuJianSheng = "350";
    public static final String province_GanSuSheng = "620";
    public static final String province_GuangDongSheng = "440";
    public static final String province_GuangXiZhuangZuZiZhiQu = "450";
    public static final String province_GuiZhouSheng = "520";
    public static final String province_HaiNanSheng = "460";
    public static final String province_HeBeiSheng = "130";
    public static final String province_HeNanSheng = "410";
    public static final String province_HeiLongJiangSheng = "230";
    public static final String province_HuBeiSheng = "420";
    public static final String province_HuNanSheng = "430";
    public static final String province_JiLinSheng = "220";
    public static final String province_JiangSuSheng = "320";
    public static final String province_JiangXiSheng = "360";
    public static final String province_LiaoNingSheng = "210";
    public static final String province_NeiMenGuZiZhiQu = "150";
    public static final String province_NingXiaHuiZuZiZhiQu = "640";
    public static final String province_QingHaiSheng = "630";
    public static final String province_ShanDongSheng = "370";
    public static final String province_ShanXiSheng = "140";
    public static final String province_ShangHaiShi = "310";
    public static final String province_ShenXiSheng = "610";
    public static final String province_SiChuanSheng = "510";
    public static final String province_TaiWanSheng = "710";
    public static final String province_TianJinShi = "120";
    public static final String province_XiZangZiZhiQu = "540";
    public static final String province_XiangGangTeBieXingZhengQu = "810";
    public static final String province_XinJiangWeiWuErZiZhiQu = "650";
    public static final String province_YunNanSheng = "530";
    public static final String province_ZheJiangSheng = "330";
    public static final String province_default = "100"; //默认id
    /**
     * Returned for any user-ID code that is absent from the map.
     */
    public static final String province_virtual = "999"; //虚拟省


    /**
     * Keys are the code taken from the end of a user ID, and values are the province constants
     * above. The map is an anonymous HashMap subclass whose instance initializer runs the puts
     * once, when the class loads.
     */
    public static final Map<String, String> provinces = new HashMap<String, String>() {
        {
            put("205", ProvinceConstant.province_BeiJingShi);// 北京市
            put("201", ProvinceConstant.province_TianJinShi); // 天津市
            put("206", ProvinceConstant.province_HeBeiSheng); // 河北省
            put("207", ProvinceConstant.province_ShanXiSheng); // 山西省
            put("208", ProvinceConstant.province_NeiMenGuZiZhiQu); // 内蒙古
            put("209", ProvinceConstant.province_LiaoNingSheng); // 辽宁省
            put("210", ProvinceConstant.province_JiLinSheng); // 吉林省
            put("211", ProvinceConstant.province_HeiLongJiangSheng); // 黑龙江省
            put("232", ProvinceConstant.province_ShangHaiShi); // 上海市
            put("212", ProvinceConstant.province_JiangSuSheng); // 江苏省
            put("202", ProvinceConstant.province_ZheJiangSheng); // 浙江省
            put("213", ProvinceConstant.province_AnHuiSheng); // 安徽省
            put("214", ProvinceConstant.province_FuJianSheng); // 福建省
            put("215", ProvinceConstant.province_JiangXiSheng); // 江西省
            put("216", ProvinceConstant.province_ShanDongSheng); // 山东省
            put("204", ProvinceConstant.province_HeNanSheng); // 河南省
            put("217", ProvinceConstant.province_HuBeiSheng); // 湖北省
            put("231", ProvinceConstant.province_HuNanSheng); // 湖南省
            put("218", ProvinceConstant.province_GuangDongSheng); // 广东省
            put("219", ProvinceConstant.province_GuangXiZhuangZuZiZhiQu); // 广西
            put("220", ProvinceConstant.province_HaiNanSheng); // 海南省
            put("221", ProvinceConstant.province_ChongQingShi); // 重庆市
            put("222", ProvinceConstant.province_SiChuanSheng); // 四川省
            put("223", ProvinceConstant.province_GuiZhouSheng); // 贵州省
            put("224", ProvinceConstant.province_YunNanSheng); // 云南省
            put("225", ProvinceConstant.province_XiZangZiZhiQu); // 西藏
            put("226", ProvinceConstant.province_ShenXiSheng); // 陕西省
            put("227", ProvinceConstant.province_GanSuSheng); // 甘肃省
            put("228", ProvinceConstant.province_QingHaiSheng); // 青海省
            put("229", ProvinceConstant.province_NingXiaHuiZuZiZhiQu); // 宁夏
            put("230", ProvinceConstant.province_XinJiangWeiWuErZiZhiQu); // 新疆
        }
    };

    /**
     * 根据userId解析出省份id值
     *
     * @param userId 用户id
     * @return 省份id
     */
    public static String getProvinceIdByUserId(String userId) {
        //例如userId = 1234567890_201
        String provinceIdTemp = null;
        // A null userId throws NullPointerException here. Without an underscore the code stays
        // null and the default below applies.
        if (userId.contains("_")) {
            // split drops trailing empty strings. "123_" yields ["123"], which is not a map key
            // and ends as province_virtual. "a_b_205" takes "205", giving province_BeiJingShi,
            // "110".
            String[] subStr = userId.split("_");
            // If userId consists only of underscores, split returns an empty array and index -1
            // throws ArrayIndexOutOfBoundsException.
            provinceIdTemp = subStr[subStr.length - 1];
        }

        if (TextUtils.isEmpty(provinceIdTemp)) {
            // Example: "1234567890" has no underscore, so the code becomes "201" and the result is
            // province_TianJinShi, "120".
            provinceIdTemp = "201"; // 默认的省份id
        }
        String provinceId = provinces.get(provinceIdTemp);
        // A code that is not a key, such as "203", makes get return null, so the result is
        // province_virtual, "999".
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = ProvinceConstant.province_virtual;
        }
        return provinceId;
    }
}
