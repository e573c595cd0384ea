/*
 * Holds the node, project and resource-type values for picture-book requests, taken from
 * HandConstant, plus the request modes and the page size.
 */
package com.brivetor.handbook.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface  PictureBookConstant {
    String NODE_CODE = HandConstant.nodeCode;
    String PROJECT = HandConstant.project;

    int RES_TYPE = HandConstant.resType_book;
    int PICTURE_MODE_ALL = 0;
    int PICTURE_MODE_THREE = 4;
    int PICTURE_MODE_SIX = 8;
    int PICTURE_MODE_NINE = 12;
    int PICTURE_MODE_TWELVE = 15;
    int PAGE_SIZE = 18;

    /**
     * This annotation applies only at the source level. It limits annotated int values to the five
     * PICTURE_MODE constants; PAGE_SIZE is not one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PICTURE_MODE_ALL, PICTURE_MODE_THREE, PICTURE_MODE_SIX,
            PICTURE_MODE_NINE, PICTURE_MODE_TWELVE})
    @interface PictureBookRequestMode {
    }
}
