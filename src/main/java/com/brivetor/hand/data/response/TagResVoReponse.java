/*
 * Tag resource result with the same tag, stream number, code and text fields as the menu response,
 * but with a plain list of TagListVo items and no paging or success check.
 */
package com.brivetor.hand.data.response;

import com.brivetor.hand.data.vo.TagListVo;
import com.brivetor.hand.data.vo.TagVo;

import java.util.List;

public class TagResVoReponse{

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

    /**
     * The whole item list with no page information, so callers cannot tell whether more results
     * exist.
     */
    private List<TagListVo> list;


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

    public List<TagListVo> getList() {
        return list;
    }

    public void setList(List<TagListVo> list) {
        this.list = list;
    }

}
