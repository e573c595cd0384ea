/*
 * Reads the launch extras into an IntentParams and decides whether to act on them. parseIntent
 * never returns null: missing extras leave action and resType at 0 and the strings null. isValid
 * demands non-empty type and value, and both isActionTwo and skipTo check it first, so a
 * half-filled intent is ignored.
 */
package com.brivetor.hand.util;

import android.content.Intent;
import android.text.TextUtils;

import com.brivetor.common.constant.ActivityInitiator;

/**
 * 解析外部启动应用时带的参数：action、type、value、resType。
 * action 为 2 时直接打开目标界面，否则先进首页再打开。
 */
public class IntentParser {

    public static final String KEY_ACTION = "action";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";
    public static final String KEY_RES_TYPE = "resType";

    public static class IntentParams {
        public int action;
        public String type;
        public String value;
        public int resType;
    }

    public IntentParams parseIntent(Intent intent) {
        IntentParams params = new IntentParams();
        if (intent != null) {
            params.action = intent.getIntExtra(KEY_ACTION, 0);
            params.type = intent.getStringExtra(KEY_TYPE);
            params.value = intent.getStringExtra(KEY_VALUE);
            params.resType = intent.getIntExtra(KEY_RES_TYPE, 0);
        }
        return params;
    }

    public boolean isValid(IntentParams params) {
        return params != null && !TextUtils.isEmpty(params.type) && !TextUtils.isEmpty(params.value);
    }

    public boolean isActionTwo(IntentParams params) {
        // Example: action 2 with an empty value still returns false, because isValid fails first.
        return isValid(params) && params.action == 2;
    }

    public void skipTo(ActivityInitiator initiator, IntentParams params) {
        if (isValid(params)) {
            // Example: type "t" with value "" fails isValid, so setSkip is never called.
            initiator.setSkip(params.type, params.value, params.resType);
        }
    }
}
