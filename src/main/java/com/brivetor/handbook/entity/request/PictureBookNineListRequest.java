/*
 * Supplies the fixed list code that PictureBookRequest.reset sends.
 */
package com.brivetor.handbook.entity.request;

public class PictureBookNineListRequest extends PictureBookRequest {

    @Override
    public String getCustomCode() {
        return "qbhb_twelve_rec";
    }
}
