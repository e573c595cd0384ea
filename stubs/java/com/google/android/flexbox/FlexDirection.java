// Stand-in for flexbox-layout's FlexDirection (com.google.android:flexbox), which no registry
// serves for the support library: only the constant this app uses.
package com.google.android.flexbox;

public @interface FlexDirection {
    /** 主轴为水平方向，从左到右 */
    int ROW = 0;
}
