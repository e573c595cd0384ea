/*
 * Pairs an x/y position with a page button. The fields are public and mutable, and getButton
 * returns the stored button.
 */
package com.brivetor.hand.util.focus;

import com.brivetor.hand.data.PageButtonResVo;

/**
 * 元素命中
 */
public class ButtonHit {
    public int posX;
    public int posY;
    public PageButtonResVo button;

    public ButtonHit(int posX, int posY, PageButtonResVo button) {
        this.posX = posX;
        this.posY = posY;
        this.button = button;
    }

    public PageButtonResVo getButton() {
        return button;
    }
}
