/*
 * Page-visit record extending PageRecordBean with the visited page, its name and the user name,
 * each writable through a setter but not readable here.
 */
package com.brivetor.hand.data;

/**
 * 页面访问记录
 */
public class PageAccessRecordBean extends PageRecordBean {

    private String page; // 页面
    private String pageName; // 页面名称
    private String userName; // 用户名

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
