/*
 * Paged tag menu result holding the tag, a stream number, the server code and text, and one page
 * of TagListVo items wrapped in a TagBean.
 */
package com.brivetor.hand.data.response;

import android.text.TextUtils;

import com.brivetor.hand.data.vo.TagBean;
import com.brivetor.hand.data.vo.TagListVo;
import com.brivetor.hand.data.vo.TagVo;

public class TagMenuListReponse {
    private TagVo tagVo;
    private String tag;

    public TagVo getTagVo() {
        return tagVo;
    }

    public void setTagVo(TagVo tagVo) {
        this.tagVo = tagVo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    private String streamNo;
    private String code;
    private String text;
    private TagBean<TagListVo> listpb;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TagBean<TagListVo> getListpb() {
        return listpb;
    }

    public void setListpb(TagBean<TagListVo> listpb) {
        this.listpb = listpb;
    }

    /**
     * Pages remain while the current page differs from the last. cur 2 and last 5 gives true, cur
     * 5 and last 5 gives false, and a null listpb gives false.
     */
    public boolean isLoadMore(){
        return listpb != null && listpb.getCur() != listpb.getLast();
    }

    /**
     * Only the exact code "10000000" counts as success; a null or empty code gives false.
     */
    public boolean isSuccess(){
        return !TextUtils.isEmpty(code) &&  TextUtils.equals( "10000000",code);
    }
}
