/*
 * Event carrying an int auth state fixed at construction.
 */
package com.brivetor.hand.entity;

/**
 * 用户鉴权状态变化事件
 */
public class InitUserAuthEvent {

    private int state;

    public InitUserAuthEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
