/*
 * Request object naming one picture-book resource page to play: the stream, the user, the resource
 * type and code, the node and the page. Every field is null until its setter runs, including
 * resType, which is a boxed Integer rather than an int.
 */
package com.brivetor.hand.data;

public class PlayBookResRequest {

    private String streamNo;
    private String userId;//	String	MAC地址或用户ID
    private Integer resType;//	Y	Number	类型代码
    private String resCode;//	String	内容code
    private String nodeCode;//	String	智屏code
    /**
     * Kept as a String, so a page number travels as text, for example "3" rather than 3.
     */
    private String resPage;//	String	第几页

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getResType() {
        return resType;
    }

    public void setResType(Integer resType) {
        this.resType = resType;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getResPage() {
        return resPage;
    }

    public void setResPage(String resPage) {
        this.resPage = resPage;
    }
}
