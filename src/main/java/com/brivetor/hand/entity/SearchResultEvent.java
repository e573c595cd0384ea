/*
 * Event carrying an int search result type, fixed at construction.
 */
package com.brivetor.hand.entity;

/**
 * 搜索结果事件
 */
public class SearchResultEvent {

    private int type;

    public SearchResultEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
