/*
 * Supplies the fixed code string that PictureBookRequest.reset() passes to setCode.
 */
package com.brivetor.hand.entity.request;

public class PictureBookNineListRequest extends PictureBookRequest{
    @Override
    public String getCustomCode() {
        return "qbhb_twelve_rec";
    }
}
