package com.brivetor.common._base.listener;

import android.view.KeyEvent;

/**
 * Key callbacks that BaseActivity forwards. Returning true consumes the event, so later listeners
 * and the activity never see it.
 */
public interface KeyEventListener {

    /**
     * 全先按键监听
     * @param event
     * @return
     */
    boolean onDispatchKeyEvent(KeyEvent event);

    /**
     * 按下按键
     * @param keyCode
     * @param event
     * @return
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 松开按键
     * @param keyCode
     * @param event
     * @return
     */
    boolean onKeyUp(int keyCode, KeyEvent event);
}
