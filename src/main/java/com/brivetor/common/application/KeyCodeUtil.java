/*
 * Treats menu, slash and left shift as control keys; any other key code gives false.
 */
package com.brivetor.common.application;

import android.view.KeyEvent;

public class KeyCodeUtil {

    public static boolean isControlKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SLASH || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
    }

}
