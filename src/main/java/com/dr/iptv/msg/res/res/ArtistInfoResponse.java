/*
 * Response subclass carrying one ArtistVo; it offers only a no-argument constructor and a sign,
 * code, msg constructor, with no code-and-msg form.
 */
package com.dr.iptv.msg.res.res;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ArtistVo;

public class ArtistInfoResponse extends Response {
    public ArtistInfoResponse() {
        super();
    }

    public ArtistVo getArtist() {
        return artist;
    }

    public void setArtist(ArtistVo artist) {
        this.artist = artist;
    }

    private ArtistVo artist;

    public ArtistInfoResponse(String sign, int code, String msg) {
        super(sign, code, msg);
    }

}
