/*
 * Search history entry holding only a mutable title string.
 */
package com.brivetor.hand.entity;

/**
 * 搜索记录项
 */
public class Item {

    private String title; // 标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
