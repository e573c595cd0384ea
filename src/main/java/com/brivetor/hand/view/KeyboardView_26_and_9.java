/*
 * Wraps an SkbContainer on-screen keyboard, loaded from a full-key layout, and reports typed keys
 * by posting KeyTextEvent objects on the default EventBus. A focus listener keeps skbHasFocus and
 * the selected key in step: it remembers the selected key when focus leaves and restores it when
 * focus returns. dispatchKeyEvent uses that flag to send key-down events to the keyboard, and to
 * turn BACK into a "del" event while KeyboardFragment.inputText is not empty.
 */
package com.brivetor.hand.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivetor.hand.entity.KeyTextEvent;
import com.brivetor.hand.fragment.KeyboardFragment;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;
import com.open.androidtvwidget.keyboard.SoftKeyBoardListener;
import com.ott.handbook.R;

import org.greenrobot.eventbus.EventBus;

public class KeyboardView_26_and_9 extends RelativeLayout {

    Context mContext;
    String TAG = getClass().getSimpleName();
    SoftKey mOldSoftKey;
    public SkbContainer scKeyboard;
    /**
     * Written only by the focus listener; dispatchKeyEvent reads it to decide whether keys go to
     * the keyboard.
     */
    boolean skbHasFocus = false;


    public KeyboardView_26_and_9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors route through init, so the layout is inflated and wired whatever
        // way the view is created.
        init(context);
    }

    public KeyboardView_26_and_9(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardView_26_and_9(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        makeSkbContainer();
    }

    public void makeSkbContainer() {
        // The layout must be inflated into this view before findViewById can find skb_container;
        // the key layout is loaded before the default key (0, 0) is selected.
        LayoutInflater.from(getContext()).inflate(R.layout.view_keyboard_26_add_9, this);
        scKeyboard = findViewById(R.id.skb_container);
        initKeyBoard();
        setKeyBoard_26();
        setDefaultFocus();
    }

    public void initKeyBoard() {
        scKeyboard.setFocusable(true);
        scKeyboard.setFocusableInTouchMode(true);
        setFocusListener();
    }

    //设置默认的焦点
    public void setDefaultFocus() {
        setDefaultFocus(scKeyboard);
        scKeyboard.setDefualtSelectKey(0, 0);
    }


    /**
     * Null is ignored. Otherwise the view is made focusable in both modes, then focus is requested
     * through both the normal and the touch-mode path.
     */
    public static void setDefaultFocus(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    //26个字母的键盘
    private void setKeyBoard_26() {
        scKeyboard.setSkbLayout(R.xml.skb_all_keys);
        setSkbContainerMove();
        setScKeyboardListener();
    }

    /**
     * Keeps whatever key layout is loaded and only resets movement, listeners and the selected
     * key.
     */
    private void setKeyBoard_9() {
        setSkbContainerMove();
        setScKeyboardListener();
        scKeyboard.setKeySelected(null);
    }

    //键盘获得和失去焦点 的监听
    private void setFocusListener() {
        scKeyboard.setOnFocusChangeListener((v, hasFocus) -> {
            // Set first, so dispatchKeyEvent sees the new state even for keys that arrive while
            // the key selection is changing.
            skbHasFocus = hasFocus;
            //有焦点时
            if (hasFocus) {
                if (mOldSoftKey != null) {//默认选择的key , 如果有倍焦点之前的key
                    scKeyboard.setKeySelected(mOldSoftKey);
                } else {//默认选择的key
                    scKeyboard.setDefualtSelectKey(0, 0);
                }
            } else {
                //记录当前选择的键
                mOldSoftKey = scKeyboard.getSelectKey();
                //取消 SoftKey 获得焦点
                scKeyboard.setKeySelected(null);
            }
        });
    }

    //设置键盘移动的动画
    private void setSkbContainerMove() {
        // Clearing the remembered key makes the next focus gain select the default key, not a key
        // from before the layout was set.
        mOldSoftKey = null;
        scKeyboard.setMoveSoftKey(false);
        scKeyboard.setMoveDuration(200);
        scKeyboard.setSelectSofkKeyFront(false);
    }

    //设置键盘的监听
    public void setScKeyboardListener() {
        scKeyboard.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                // Only the key label is sent; delete and back callbacks do nothing, and deletion
                // comes from BACK in dispatchKeyEvent.
                KeyTextEvent textEvent = new KeyTextEvent(softKey.getKeyLabel());
                EventBus.getDefault().post(textEvent);
            }

            @Override
            public void onDelete(SoftKey sfKey) {
            }

            @Override
            public void onBack(SoftKey sfKey) {
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // BACK is consumed and becomes a "del" event only while there is input text and the
            // keyboard has focus. With empty text, BACK falls through to the default handling.
            if (!TextUtils.isEmpty(KeyboardFragment.inputText) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && skbHasFocus) {//点击返回键 删除输入的内容
                KeyTextEvent textEvent = new KeyTextEvent("del");
                EventBus.getDefault().post(textEvent);
                return true;
            }
            // Other keys go to the keyboard only while it has focus; its return value decides
            // whether the event counts as handled.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK && skbHasFocus) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return scKeyboard.onSoftKeyDown(event.getKeyCode(), event);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    return scKeyboard.onSoftKeyUp(event.getKeyCode(), event);
                }
            }
        }
        // Key-up events, and any keys while the keyboard is unfocused, get the standard dispatch.
        return super.dispatchKeyEvent(event);
    }
}
