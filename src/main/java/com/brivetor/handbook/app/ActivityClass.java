/*
 * Supplies the activity classes that DefaultActivityClasses asks for. Home, splash and third-party
 * payment resolve to concrete activities, while the pay and video hooks return null.
 */
package com.brivetor.handbook.app;

import com.brivetor.common.application.DefaultActivityClasses;
import com.brivetor.hand.activity.HandHomeActivityApp;
import com.brivetor.handbook.activity.SplashActivity;
import com.brivetor.handbook.activity.ThirdPayActivity;

public class ActivityClass extends DefaultActivityClasses{
    @Override
    public Class homeActivityClass() {
        return HandHomeActivityApp.class;
    }

    @Override
    public Class splashActivityClass() {
        return SplashActivity.class;
    }

    @Override
    public Class<?> ThirdPayActivity() {
        return ThirdPayActivity.class;
    }

    @Override
    public Class payActivityClass() {
        // Returns null, as videoActivityClass does, so no activity is supplied for either of these
        // two roles.
        return null;
    }

    @Override
    public Class videoActivityClass() {
        return null;
    }
}
