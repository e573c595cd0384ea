/*
 * Fixed list code returned for reset() to place in the request.
 */
package com.brivetor.hand.entity.request;

public class PictureBookThreeListRequest extends PictureBookRequest {
    @Override
    public String getCustomCode() {
        return "mbhbw_three";
    }
}
