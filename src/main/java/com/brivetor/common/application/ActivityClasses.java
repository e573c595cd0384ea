/*
 * Supplies the concrete activity classes the app uses for its main screens.
 */
package com.brivetor.common.application;

public interface ActivityClasses {

    /*首页*/
    Class homeActivityClass();

    Class payActivityClass();

    /*订购*/
    Class<?> ThirdPayActivity();

    Class<?> PersonalCenterActivity();

}
