// Stand-in for flexbox-layout's FlexWrap (com.google.android:flexbox), which no registry serves
// for the support library: only the constants this app uses.
package com.google.android.flexbox;

public @interface FlexWrap {
    /** 单行，不换行 */
    int NOWRAP = 0;
    /** 放不下时换行 */
    int WRAP = 1;
}
