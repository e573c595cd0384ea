/*
 * Event carrying the text of a pressed keyboard key, fixed at construction.
 */
package com.brivetor.hand.entity;

/**
 * 键盘按键文字事件
 */
public class KeyTextEvent {

    private String keyText;

    public KeyTextEvent(String keyText) {
        this.keyText = keyText;
    }

    public String getKeyText() {
        return keyText;
    }
}
