// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. One key of a SkbContainer keyboard.
package com.open.androidtvwidget.keyboard;

import android.graphics.RectF;

public class SoftKey {
    private final String keyLabel;
    private final int keyCode;
    final int row;
    final int column;
    /** 在 SkbContainer 中的位置，布局时计算 */
    final RectF rect = new RectF();

    SoftKey(String keyLabel, int keyCode, int row, int column) {
        this.keyLabel = keyLabel;
        this.keyCode = keyCode;
        this.row = row;
        this.column = column;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
