/*
 * Response subclass that carries one MediaPlayer object; the payload is never set by a constructor
 * and is filled afterwards through setMp.
 */
package com.dr.iptv.msg.res.media;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.MediaPlayer;

public class MediaPlayerResponse extends Response {
    private MediaPlayer mp;
    public MediaPlayer getMp() {
        return mp;
    }

    public void setMp(MediaPlayer mp) {
        this.mp = mp;
    }

    public MediaPlayerResponse() {
    }


    /**
     * Passes sign, code and msg unchanged to the matching Response constructor, leaving mp null.
     */
    public MediaPlayerResponse(String sign, int code, String msg) {
        super(sign,code, msg);
    }

    public MediaPlayerResponse(int code,String msg) {
        super(code,msg);
    }
}
