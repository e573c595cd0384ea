// Stand-in for flexbox-layout's JustifyContent (com.google.android:flexbox), which no registry
// serves for the support library: only the constant this app uses.
package com.google.android.flexbox;

public @interface JustifyContent {
    /** 每行的子 view 靠行首排列 */
    int FLEX_START = 0;
}
