// Stand-in for AndroidTVWidget (com.open.androidtvwidget), which no registry serves: only the
// members this app calls. Called by SkbContainer when a key is pressed.
package com.open.androidtvwidget.keyboard;

public interface SoftKeyBoardListener {
    /** 普通键：提交该键的文字 */
    void onCommitText(SoftKey softKey);

    /** code 为 KeyEvent.KEYCODE_DEL 的键 */
    void onDelete(SoftKey softKey);

    /** code 为 KeyEvent.KEYCODE_BACK 的键 */
    void onBack(SoftKey softKey);
}
