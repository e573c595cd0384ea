/*
 * Fragment-host base where Back with exactly one back-stack entry finishes the activity instead of
 * popping that last entry.
 */
package com.brivetor.common._base.universal;

import android.view.KeyEvent;

public abstract class BaseForFragmentActivity extends BaseActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
