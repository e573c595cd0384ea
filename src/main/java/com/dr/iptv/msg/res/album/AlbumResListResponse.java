/*
 * Response pairing one AlbumVo with a PageBean of AlbumResVo items.
 */
package com.dr.iptv.msg.res.album;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.AlbumResVo;
import com.dr.iptv.msg.vo.AlbumVo;
import com.dr.iptv.util.PageBean;

/**
 * Declares no constructor, so only the implicit no-arg one exists, and it relies on the no-arg
 * Response constructor.
 */
public class AlbumResListResponse extends Response{
    
    private AlbumVo album;
    
    private PageBean<AlbumResVo> pb;
    
    public AlbumVo getAlbum() {
        return album;
    }
    public void setAlbum(AlbumVo album) {
        this.album = album;
    }
    public PageBean<AlbumResVo> getPb() {
        return pb;
    }
    public void setPb(PageBean<AlbumResVo> pb) {
        this.pb = pb;
    }
}
