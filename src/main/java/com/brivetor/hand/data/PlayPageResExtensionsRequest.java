/*
 * Request holding only a resource code, which stays null until setResCode is called.
 */
package com.brivetor.hand.data;

public class PlayPageResExtensionsRequest {

    private String resCode;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
