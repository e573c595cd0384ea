/*
 * Supplies the fixed list code that PictureBookRequest.reset sends.
 */
package com.brivetor.handbook.entity.request;

public class PictureBookThreeListRequest extends PictureBookRequest {

    @Override
    public String getCustomCode() {
        return "mbhbw_three";
    }
}
