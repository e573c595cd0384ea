/*
 * Holds the text typed on an on-screen keyboard and republishes it as search text. Key events
 * arrive over EventBus on the main thread and edit the static inputText, which the text view then
 * shows. Every change to that view posts a SearchTextEvent, so listeners see each edit, clears
 * included. The fragment registers with EventBus when its view is built and unregisters in
 * onDestroyView.
 */
package com.brivetor.hand.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.hand.entity.KeyTextEvent;
import com.brivetor.hand.entity.SearchTextEvent;
import com.brivetor.hand.view.KeyboardView_26_and_9;
import com.ott.handbook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeyboardFragment extends BaseFragment {

    /**
     * Static, so one value is shared by all instances; initKeyboard resets it to empty for each
     * new view.
     */
    public static String inputText = "";
    TextView searchTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        initKeyboard();
        return rootView;
    }

    public void initKeyboard() {
        inputText = "";
        // This must run first because it looks up searchTextView, which the text watcher and the
        // key handling both use.
        bindClickListeners();
        initKeyboardView();
        addTextWatcher();   //添加输入框的监听事件

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKey(KeyTextEvent event) {
        String text = event.getKeyText();
        // Empty key text and the literal text "null" are ignored.
        if (TextUtils.isEmpty(text) || "null".equals(text))
            return;

        if ("del".equals(text)){
            // deleteLastChar updates the view itself and does nothing on empty text, so the
            // setText below is skipped on this path.
            deleteLastChar();
        }else {
            if ("clear".equals(text)){
                clearInput();
            }else {
                //输入
                inputText += text;
            }
            // This runs both for clear and for appended key text; for example, "ab" plus the key
            // "c" shows "abc".
            searchTextView.setText(inputText);
        }
    }

    /**添加输入框的监听事件**/
    private void addTextWatcher() {
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // This fires on every setText, so clearing the input posts an empty string.
                EventBus.getDefault().post(new SearchTextEvent(key));
            }
        });
    }

    private void initKeyboardView() {
        KeyboardView_26_and_9 ktv26 = (KeyboardView_26_and_9) rootView.findViewById(R.id.sc_keyboard_26);
    }

    // 删除最后一个字符
    private void deleteLastChar() {
        // The guard keeps substring from being called with -1 on empty text; for example, "abc"
        // becomes "ab".
        if (inputText.length() > 0) {
            inputText = inputText.substring(0, inputText.length() - 1);
            searchTextView.setText(inputText);
        }
    }

    private void bindClickListeners() {
        searchTextView = (TextView) rootView.findViewById(R.id.text_view_search_text);

        ImageView clearKey26 = (ImageView) rootView.findViewById(R.id.bt_clear_26);
        ImageView delKey26 = (ImageView) rootView.findViewById(R.id.bt_del_26);
        clearKey26.setOnClickListener(v->clearInput());
        delKey26.setOnClickListener(v -> deleteLastChar());
    }

    private void clearInput() {
        inputText = "";
        searchTextView.setText(inputText);
    }



}
