/*
 * Partial ActivityClasses implementation that fixes the collect, history and personal center
 * screens. It leaves the home, video, pay and splash classes to subclasses, along with
 * ThirdPayActivity.
 */
package com.brivetor.common.application;

import com.brivetor.hand.activity.HandCollectActivity;
import com.brivetor.hand.activity.HandHistoryActivity;
import com.brivetor.hand.activity.PersonalCenterActivity;

/**
 * ActivityClasses默认实现类
 */

public abstract class DefaultActivityClasses implements ActivityClasses {

    @Override
    public abstract Class homeActivityClass();

    /**
     * Not part of ActivityClasses, so callers must hold this type to reach it.
     */
    public abstract Class videoActivityClass();

    @Override
    public abstract Class payActivityClass();

    public Class<?> collectActivity() {
        return HandCollectActivity.class;
    }

    public Class<?> historyActivity() {
        return HandHistoryActivity.class;
    }

    public abstract Class splashActivityClass();

    @Override
    public Class<?> PersonalCenterActivity() {
        return PersonalCenterActivity.class;
    }
}
