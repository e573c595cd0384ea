/*
 * Mode codes, resource type, page size and project values for the picture book lists.
 */
package com.brivetor.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PictureBookConstant {
    int PICTURE_MODE_ALL = 0;//全部模式
    int PICTURE_MODE_NINE = 12;//九宫格
    int PICTURE_MODE_SIX = 8;//6个书架
    /**
     * The leading zero makes 04 an octal literal, which still equals 4.
     */
    int PICTURE_MODE_THREE = 04;//三个书架
    int PICTURE_MODE_TWELVE = 15;

    int RES_TYPE = 3;//绘本资源分类
    int PAGE_SIZE = 18;//一页的item数量
    /**
     * Copied once when the interface initializes; later changes to ConstantCommon do not reach it.
     */
    String PROJECT = ConstantCommon.project;
    String NODE_CODE = ConstantCommon.nodeCode;

    @Retention(RetentionPolicy.SOURCE)
    @interface PictureBookRequestMode {
    }
}
