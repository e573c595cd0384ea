/*
 * Holds one page of results: current page, page size, totals and the page's items, each set and
 * read on its own. Nothing here derives one value from another. With totalCount 23 and pageSize
 * 10, totalPage is just whatever setTotalPage was given.
 */
package com.dr.iptv.util;

import java.util.List;

/**
 * 分页数据
 */
public class PageBean<T> {

    private int cur; // 当前页
    /**
     * Next and last have getters but no setters, so they read 0 unless set by reflection.
     */
    private int next; // 下一页
    private int last; // 最后一页
    private int pageSize; // 每页条数
    private int totalCount; // 总条数
    private int totalPage; // 总页数
    private List<T> dataList; // 本页数据

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public int getNext() {
        return next;
    }

    public int getLast() {
        return last;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list reference as is; null stays null.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
