/*
 * Gives reset() its fixed list code through getCustomCode.
 */
package com.brivetor.hand.entity.request;

public class PictureBookSixListRequest extends PictureBookRequest {
    @Override
    public String getCustomCode() {
        return "qbhb_nine_rec";
    }
}
