/*
 * Event carrying the current search text, set once at construction.
 */
package com.brivetor.hand.entity;

/**
 * 搜索文字变化事件
 */
public class SearchTextEvent {

    private String text;

    public SearchTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
